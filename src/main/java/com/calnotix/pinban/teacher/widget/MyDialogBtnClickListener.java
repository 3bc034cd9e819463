/*
 * Button callback receiving the dialog and an extra object; the shown dialogs pass null.
 */
package com.calnotix.pinban.teacher.widget;

import android.app.Dialog;

public interface MyDialogBtnClickListener {
	public void onClick(Dialog dialog, Object obj);
}
