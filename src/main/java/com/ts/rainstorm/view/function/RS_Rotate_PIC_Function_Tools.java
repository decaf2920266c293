/*
 * Gets the ad list by calling the data callback once and returns it unchanged.
 */
package com.ts.rainstorm.view.function;

import java.util.List;

public class RS_Rotate_PIC_Function_Tools {

	public List<RS_Rotate_PIC_Function_AdvInfo> bindList(
			RS_Rotate_PIC_Function_Call.dataFunction dataF) {
		return dataF.dataF();
	}
}
