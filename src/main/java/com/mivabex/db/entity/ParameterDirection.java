package com.mivabex.db.entity;

/**
 * Tells whether a ProcedureParam goes into or out of the call.
 */
public enum ParameterDirection {
 /** Input parameter. */
 Input, 
 /** Output parameter. */
 Output 
}
