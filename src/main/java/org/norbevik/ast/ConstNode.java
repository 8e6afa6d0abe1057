/*
 * Tree node whose accept passes itself and data to visitor.visit.
 */
package org.norbevik.ast;

public class ConstNode extends ScriptNode{
	
	public ConstNode(int id)
	{
		super(id);
	}
	
    @Override
	public Object accept(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
