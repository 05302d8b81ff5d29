/*
 * Shows a form for one location's text fields and, from the action menu, saves it or deletes it.
 * The "modo" extra picks the behavior: create starts empty and inserts on save, while any other
 * mode first fills the fields from the database, and edit mode updates the row on save. The
 * location id is always read from the static ImagenActivity.idloc, not from the intent, so it must
 * already be set when this screen loads or deletes a row. A save or a confirmed delete ends the
 * activity with RESULT_OK.
 */
package com.obveria.fotoalbumgpslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LocationFormulario extends Activity {
	private FotoGPSDbAdapter dbAdapter;
	private Cursor cursor;


	private int modo=0;
	private EditText descripcion;
	private EditText observaciones;
	private EditText alojamiento;
	private EditText bar;
	private EditText parking;
	private CheckBox agua;
	private CheckBox luz;
	private CheckBox telefono;
	private CheckBox adsl;
	private CheckBox tresg;
	GPSTracker gps;
	TextView messageTextView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(R.layout.location_formulario);



		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			// Without extras the screen keeps the inflated layout with no fields bound and no
			// adapter opened; the null check in onDestroy covers this case.
			return;
		}

		descripcion = (EditText) findViewById(R.id.tvdescripcion);
		observaciones = (EditText) findViewById(R.id.tvobservaciones);
		alojamiento = (EditText) findViewById(R.id.tvalojamiento);
		bar=(EditText) findViewById(R.id.tvbar);
	     parking=(EditText) findViewById(R.id.tvparking);

		dbAdapter = new FotoGPSDbAdapter(this);
		dbAdapter.abrir();



		// A missing "modo" key gives 0, which matches no MainActivity mode: the fields still load
		// from idloc, but guardar then writes nothing.
		modo = extras.getInt("modo");

		// Any mode other than create loads the current location
		if (modo!=MainActivity.C_CREAR){
			consultar(ImagenActivity.idloc);
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_base, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_guardar:
			guardar();
			return true;

		case R.id.action_borrar:
			borrar(ImagenActivity.idloc);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void consultar(long id) {
		// Reads the columns by name from whatever row the adapter's cursor is on, then closes the
		// cursor, so the values are copied into the fields once.
		cursor=dbAdapter.getlocation(id);
		descripcion.setText(cursor.getString(cursor.getColumnIndex("Descripcion")));
		  observaciones.setText(cursor.getString(cursor.getColumnIndex("Observaciones")));
		  alojamiento.setText(cursor.getString(cursor.getColumnIndex("Alojamiento")));
		  bar.setText(cursor.getString(cursor.getColumnIndex("Bar")));
		  parking.setText(cursor.getString(cursor.getColumnIndex("Parking")));
		  cursor.close();

	}

	private void guardar() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String date = sdf.format(cal.getTime());

		ContentValues values = new ContentValues();
		if (modo == MainActivity.C_EDITAR) {
			// Only edit mode puts the id into the values, which lets updatelocation find the row;
			// an insert leaves _id out.
			values.put("_id", ImagenActivity.idloc);
		}
		values.put("Descripcion", 	descripcion.getText().toString());
		values.put("Observaciones", observaciones.getText().toString());
		values.put("Alojamiento", alojamiento.getText().toString());
		values.put("Bar", bar.getText().toString());
		values.put("Parking", parking.getText().toString());

		if (modo == MainActivity.C_CREAR) {
			dbAdapter.insertlocation(values);

		} else if (modo == MainActivity.C_EDITAR) {
			dbAdapter.updatelocation(values);

		}

		// RESULT_OK is returned even when the mode was neither create nor edit and nothing was
		// stored.
		setResult(RESULT_OK);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbAdapter != null) {
			dbAdapter.cerrar();
		}
	}

	private void cancelar() {
		setResult(RESULT_CANCELED, null);
		finish();
	}



	private void borrar(final long id) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setTitle(getResources().getString(R.string.eliminar_titulolo));
		alert.setMessage(getResources().getString(R.string.eliminar_mensajelo));
		alert.setCancelable(false);

		alert.setPositiveButton(getResources().getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Each delete has its own try block and the exception is discarded, so a
						// failure removing the location's images does not stop the location row
						// from being deleted, and the toast and finish always follow.
						try {
							dbAdapter.deleteimagenesloc(id);
						} catch (Exception e) {
						}
						try {
							dbAdapter.deletelocalizacion(id);
						} catch (Exception e) {
						}

						Toast.makeText(
								LocationFormulario.this,
								R.string.eliminar_confirmacionlo,
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}
				});

		alert.setNegativeButton(android.R.string.no, null);

		alert.show();

	}

	/**
	 * Walks the cursor from the first row and returns the position whose _id equals id; for ids 5,
	 * 9 and 12, id 9 gives 1. If nothing matches it returns 0, the same as a match on the first
	 * row, and the cursor is left after the last row.
	 */
	private int getItemPositionById(Cursor lista, long id) {
		lista.moveToFirst();
		while (!lista.isAfterLast()) {
			if (lista.getLong(lista.getColumnIndex("_id")) == id) {
				return lista.getPosition();
			}
			lista.moveToNext();
		}
		return 0;
	}
}
