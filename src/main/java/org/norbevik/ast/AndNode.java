/*
 * Conjunction node whose satisfaction is computed in close from its children and cached for
 * isSatisfied.
 */
package org.norbevik.ast;

import org.script.engine.parser.debug.NodePrinter;

public final class AndNode extends ScriptNode
{
	private boolean satisfied = false;
	
	AndNode(int id)
	{
		super(id);
	}

	
    @Override
	public Object accept(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

	@Override
	public void close()
	{
		// Starts true, so a node with no children counts as satisfied; the loop stops at the first
		// unsatisfied child.
		satisfied = true;
		
		// stays satisfied only while every child is
		for (int i = 0;i<getChildCount() && satisfied; i++)
		{
			ScriptNode node = getChild(i);
			// Reference children are asked with badState true.
			if (node instanceof ReferenceNode)
				satisfied = node.isSatisfied(true);
			else
			{
				satisfied = node.isSatisfied();
			}
		}
	}

	@Override
    protected boolean isSatisfied(boolean badState)
    {
    	// Ignores badState; returns false until close has run.
    	return satisfied;
    }
    
    
	@Override
	public String toString()
	{
		NodePrinter printer = new NodePrinter();
		return printer.print(this);
	}
}
