package org.norbevik.ast;

public class IndexNode extends ScriptNode
{
	public IndexNode(int i)
	{
		super(i);
	}
	
	
    /**
     * Double dispatch: routes this node to the visitor's IndexNode overload.
     */
    @Override
	public Object accept(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
