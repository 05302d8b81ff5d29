/*
 * Shows the help screen by loading the help layout when the activity is created.
 */
package com.obveria.fotoalbumgpslite;

import android.app.Activity;
import android.os.Bundle;

public class AyudaFormulario extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

	}
}
