package org.norbevik.ast;

public class TermNode extends ScriptNode
{
	public TermNode(int i) {
		super(i);
	}
	
	
    /**
     * Double dispatch, so the visitor's TermNode overload handles this node.
     */
    @Override
	public Object accept(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
