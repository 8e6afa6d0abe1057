/*
 * Tree node whose accept passes itself and data to visitor.visit.
 */
package org.norbevik.ast;

public class LiteralNode extends ScriptNode
{
	public LiteralNode(int id)
	{
		super(id);
	}
	
	
    @Override
	public Object accept(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
