package com.mivabex.db.entity;

/**
 * Tells whether a ProcedureParam goes into or out of the call.
 */
public enum ParameterDirection {
 /// <summary>
 /// Input parameter.
 /// </summary>
 Input, 
 /// <summary>
 /// Output parameter.
 /// </summary>
 Output 
}
