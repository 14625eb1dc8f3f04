/*
 * Carries one stored-procedure parameter: a name, an int type code, an input or output direction,
 * and the value as a string. The constructor assigns every field through its setter.
 */
package com.mivabex.db.entity;

public class ProcedureParam {
    String Name;
    /**
     * The type code is stored exactly as given; nothing in this class checks or interprets it.
     */
    int Type;
    ParameterDirection Direction;
    String Value;

    public ProcedureParam(String pName, int pType, ParameterDirection pDirection, String pValue) {
        this.setName(pName);
        this.setType(pType);
        this.setDirection(pDirection);
        this.setValue(pValue);
    }
    
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getType() {
		return Type;
	}

	public void setType(int pType) {
		Type = pType;
	}

	public ParameterDirection getDirection() {
		return Direction;
	}

	public void setDirection(ParameterDirection direction) {
		Direction = direction;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
