/*
 * Detail screen for one stored photo record, keyed by the "_id" extra. onCreate binds the views,
 * opens FotoGPSFormulario's database adapter and fills the form through consultar. Menu actions
 * then save the edited fields, reverse-geocode the stored coordinates into address fields and save
 * them, delete the row after confirmation, share the image with its description, or open a map.
 * The shared cursor field is reassigned by every database read, and the adapter opened in onCreate
 * is closed in onDestroy.
 */
package com.obveria.fotoalbumgpslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FotoGPSFormulario extends Activity {

	GPSTracker gps;
	private TextView direccion;
	private TextView poblacion;
	private TextView provincia;
	private TextView pais;
	private EditText descripcion;
	private TextView latitud;
	private TextView longitud;
	private TextView fecha;
	/**
	 * Row key taken from the "_id" extra; it stays 0 when the extra is absent, and every query,
	 * update and delete uses it.
	 */
	private long id;
	/**
	 * Reassigned by every getImagen call; each reader takes its columns from it straight away
	 * without moving it.
	 */
	private Cursor cursor;
	byte[] imageName;
	Bitmap theImage;
	TextView messageTextView2;
	private ImageView imagen;
	int imageId;

	 private FotoGPSDbAdapter dbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detalle);

		// With no extras the method returns before any view is bound or the adapter is created,
		// which is why onDestroy checks dbAdapter for null.
		Bundle extras = getIntent().getExtras();

		if (extras == null) {
			return;
		}

		latitud = (TextView) findViewById(R.id.textViewLatitud);
		longitud = (TextView) findViewById(R.id.textViewLongitud);
		descripcion = (EditText) findViewById(R.id.editViewDescripcion);
		direccion = (TextView) findViewById(R.id.textViewDireccion);
		poblacion = (TextView) findViewById(R.id.textViewPoblacion);
		provincia = (TextView) findViewById(R.id.textViewProvincia);
		pais = (TextView) findViewById(R.id.textViewPais);
		fecha = (TextView) findViewById(R.id.textViewFecha);
		imagen = (ImageView) findViewById(R.id.imageButtonAlpha);

		 dbAdapter = new FotoGPSDbAdapter(this);
		 dbAdapter.abrir();

		if (extras.containsKey("_id")) {
			id = extras.getLong("_id");
			consultar(id);
		}

		// Tapping the photo opens the pager screen for the same row, with
		// MainActivity.C_VISUALIZAR as the request code.
		findViewById(R.id.imageButtonAlpha).setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
			    	Intent intent;
					intent = new Intent(FotoGPSFormulario.this, ViewPagerExampleActivity.class);
					intent.putExtra("_id", id);
					FotoGPSFormulario.this.startActivityForResult(intent, MainActivity.C_VISUALIZAR);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menuregistro, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {


			case R.id.action_ok: {
				guardar();
				return true;
			}

			case R.id.action_location: {
				gps();
				return true;
			}

			case R.id.action_borrar: {
				borrar(id);
				return true;
			}

			case R.id.action_share: {
				// The image blob is decoded again from the database rather than taken from the
				// ImageView, and is shown again before being written out.
				cursor = dbAdapter.getImagen(id);
				imageName = cursor.getBlob(cursor.getColumnIndex("Imagen"));
				String tex=cursor.getString(cursor.getColumnIndex("Descripcion"));
				ByteArrayInputStream imageStream = new ByteArrayInputStream(imageName);
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				imagen.setImageBitmap(theImage);

				File path1 = Environment.getExternalStorageDirectory();
				String path=path1.getPath() + "/";
				String abspath = path+"foto.jpg";
				File imagePath = new File(abspath);
				FileOutputStream fos = null;
				try
				{
					// If the file cannot be opened, a toast is shown and the handler stops before
					// compressing or sending anything.
					fos = new FileOutputStream(imagePath);
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
					Toast.makeText(this, R.string.error_compartir, Toast.LENGTH_LONG).show();
					return true;
				}

				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				theImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				try
				{
					fos.flush();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				try
				{
					fos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}



				String abspath2 = Environment.getExternalStorageDirectory().getPath() + "/foto.jpg";
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				Uri myUri = Uri.fromFile(new File(abspath2)); // or use content://
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_TEXT, tex);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_STREAM, myUri);
				sendIntent.setType("image/*");
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				startActivity(Intent.createChooser(sendIntent, "send"));

				return true;
			}

			case R.id.action_mapa: {
				mapa();
				return true;
			}

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void mapa() {



		// The stored latitude and longitude strings are joined as "daddr=lat,lon" in the maps URL.
		cursor = dbAdapter.getImagen(id);
		String longi = cursor.getString(cursor.getColumnIndex("Longitud"));
		String lati = cursor.getString(cursor.getColumnIndex("Latitud"));
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?daddr="+lati+","+ longi));
		// The explicit class name sends the intent straight to that maps package rather than
		// letting the system pick an app.
		intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		startActivity(intent);




	}



	private void gps() {
		double latitud2 = 0.0;
		double longitud2 = 0.0;

		gps = new GPSTracker(FotoGPSFormulario.this);
			cursor = dbAdapter.getImagen(id);
			String longi = cursor.getString(cursor.getColumnIndex("Longitud"));
			String lati = cursor.getString(cursor.getColumnIndex("Latitud"));
			// Double.parseDouble throws NumberFormatException when the stored text is not numeric,
			// and NullPointerException when it is null.
			latitud2 = Double.parseDouble(lati);
			longitud2 = Double.parseDouble(longi);


			// Both coordinates must be nonzero, so a point lying exactly on the equator or the
			// prime meridian is treated as having no location and gets the pending-address text.
			if (latitud2 != 0.0 && longitud2 != 0.0)
			{

						try {

							Geocoder gcd2 = new Geocoder(FotoGPSFormulario.this, Locale.getDefault());
							// Only one result is requested, and only the first address is used.
							List<Address> addresses = gcd2.getFromLocation(Double.parseDouble(lati), Double.parseDouble(longi) , 1);
							if (addresses.isEmpty() == false) {
								Address address = addresses.get(0);
								// Fields are mapped by the number of address lines. Only index
								// values 2, 3 and 4 are handled; any other value leaves the
								// address views unchanged.
								int maxid = address.getMaxAddressLineIndex();
								if (maxid == 2) {
									direccion.setText(address.getAddressLine(0));
									provincia.setText(address.getLocality());
									poblacion.setText(address.getPostalCode() + " " + address.getLocality());
									if (address.getAddressLine(0).equals(address.getLocality())) {
										provincia.setText(address.getAddressLine(1));
										poblacion.setText(address.getPostalCode() + " " + address.getLocality());
										direccion.setText("  ");
									}
									pais.setText(address.getCountryName());
								}
								if (maxid == 3) {
									direccion.setText(address.getAddressLine(0));
									poblacion.setText(address.getPostalCode() + " " + address.getLocality());
									provincia.setText(address.getAddressLine(2));
									pais.setText(address.getCountryName());
								}
								if (maxid == 4) {
									direccion.setText(address.getAddressLine(0));
									String desc = cursor.getString(cursor.getColumnIndex("Descripcion")) + " " + address.getAddressLine(1);
									descripcion.setText(desc);
									poblacion.setText(address.getPostalCode() + " " + address.getLocality());
									provincia.setText(address.getAddressLine(3));
									pais.setText(address.getCountryName());
								}

							}else{
								poblacion.setText(R.string.pendiente_direccion);
							}
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), R.string.error_direccion,
									Toast.LENGTH_LONG).show();
							// Returning here skips both the success toast and the database update
							// below.
							return;
						}
				// Shown even when the geocoder returned no address.
				Toast.makeText(getApplicationContext(), R.string.direccion_actualizada,
						Toast.LENGTH_LONG)
						.show();
				}else {
					poblacion.setText(R.string.pendiente_direccion);
				}

		// Saved unless the geocoder failed. Latitude and longitude are not written back.
		ContentValues values = new ContentValues();
		// The update also runs when geocoding was skipped for zero coordinates, so the current
		// form values are written either way.
		values.put("_id", id);
		values.put("Descripcion", descripcion.getText().toString());
		values.put("Direccion", direccion.getText().toString());
		values.put("Poblacion", poblacion.getText().toString());
		values.put("Provincia", provincia.getText().toString());
		values.put("Pais", pais.getText().toString());
		values.put("Fecha", fecha.getText().toString());
		dbAdapter.update(values);
		// RESULT_OK is set without finishing, so the caller learns of the change only when the
		// user leaves the screen.
		setResult(RESULT_OK);// avisar que hay informacion nueva
	}



	private void consultar(long id) {
		cursor = dbAdapter.getImagen(id);
		// Fills every view from the single row. The image blob is decoded into a Bitmap for the
		// ImageView.
		latitud.setText(cursor.getString(cursor.getColumnIndex("Latitud")));

		longitud.setText(
				String.format(
						"%s",
						cursor.getString(cursor
								.getColumnIndex("Longitud"))
								.trim()));
		// This plain assignment replaces the trimmed text set just above, so Longitud is shown
		// untrimmed.
		longitud.setText(cursor.getString(cursor.getColumnIndex("Longitud")));

		descripcion.setText(cursor.getString(cursor.getColumnIndex("Descripcion")));
		direccion.setText(cursor.getString(cursor.getColumnIndex("Direccion")));
		poblacion.setText(cursor.getString(cursor.getColumnIndex("Poblacion")));
		provincia.setText(cursor.getString(cursor.getColumnIndex("Provincia")));
		pais.setText(cursor.getString(cursor.getColumnIndex("Pais")));
		fecha.setText(cursor.getString(cursor.getColumnIndex("Fecha")));

		imageName = cursor.getBlob(cursor.getColumnIndex("Imagen"));
		// BitmapFactory.decodeStream returns null for bytes it cannot decode, and the ImageView is
		// then left empty.
		ByteArrayInputStream imageStream = new ByteArrayInputStream(imageName);
		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
		imagen.setImageBitmap(theImage);
	}

	private void guardar() {

		Calendar now = Calendar.getInstance();
		// The formatted timestamp is not stored; Fecha is saved from the displayed text, so the
		// date loaded from the row is kept.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		format.format(now.getTime());

		// Latitude and longitude are not included, so saving never changes the stored coordinates.
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("Direccion", direccion.getText().toString());
		values.put("Poblacion", poblacion.getText().toString());
		values.put("Provincia", provincia.getText().toString());
		values.put("Pais", pais.getText().toString());
		values.put("Descripcion",descripcion.getText().toString());
		values.put("Fecha", fecha.getText().toString());

		dbAdapter.update(values);
		setResult(RESULT_OK);// avisar que hay informacion nueva
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against the early return in onCreate, when the adapter was never opened.
		if (dbAdapter != null) {
			dbAdapter.cerrar();
		}
	}

	private void cancelar() {
		// Reports cancellation to the caller and closes the screen without writing to the
		// database.
		setResult(RESULT_CANCELED, null);
		finish();
	}

	private void borrar(final long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(getResources().getString(R.string.eliminar_titulo));
		builder
		.setMessage(getResources().getString(R.string.eliminar_mensaje));
		// The dialog cannot be dismissed with the back button. The negative button has no
		// listener, so pressing it only closes the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(
				android.R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The deletion runs only after confirmation. RESULT_OK then tells the
						// caller its list has changed before the screen closes.
						dbAdapter.deleteimagenes(id);
						Toast.makeText(FotoGPSFormulario.this,
								R.string.eliminar_confirmacion,
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}
				});
		builder.setNegativeButton(android.R.string.no, null);
		builder.show();
	}

	/**
	 * Scans the cursor from the first row and returns the position of the row whose "_id" matches.
	 * It leaves the cursor on that row.
	 */
	private int getItemPositionById(Cursor cursor, long id) {
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
		long got_id = cursor.getLong(cursor.getColumnIndex("_id"));
		if (got_id == id) {
		return cursor.getPosition();
		}
		cursor.moveToNext();
	}
	// When no row matches, 0 is returned, which cannot be told apart from a match on the first
	// row.
	return 0;
	}

}
