package org.norbevik.ast;

public class ScanNode extends ScriptNode
{
	public ScanNode(int i)
	{
		super(i);
	}
	
	
    /**
     * Double dispatch: routes this node to the visitor's ScanNode overload.
     */
    @Override
	public Object accept(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
