/*
 * Lists the stored locations, filters them by search text and opens the create, view and help
 * screens. onResume rebuilds the list from the database each time the activity comes back to the
 * front, so rows changed by child activities show up; it also starts a GPSTracker, which onPause
 * removes from location updates. The shared locationArry backs the adapter, and both the search
 * listener and onResume replace its contents. Pressing back copies the database file to external
 * storage before leaving, and onDestroy closes both database handles opened in onCreate.
 */
package com.obveria.fotoalbumgpslite;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ListActivity {

	static final String KEY_ICON = "icon";
	static final String KEY_ID = "_id";
	static final String KEY_LATITUD = "latitud";
	static final String KEY_LONGITUD = "longitud";
	static final String KEY_DESCRIPCION = "descipcion";
	static final String KEY_FECHA = "fecha";

	private int posicion;

	private FotoGPSDbAdapter dbAdapter;
	static final String IMAGE_DIRECTORY_NAME = "FotoAlbumGPS";
	/**
	 * Name looked up with getDatabasePath in exportDB; the export copies whatever file has this
	 * name.
	 */
	static final String SAMPLE_DB_NAME = "FotoAlbumGPSSQLLITE.db3";
	ArrayList<Locations> locationArry = new ArrayList<Locations>();
	LocationsAdapter locationAdapter;
    long id;
	byte imageName[];
	Bitmap theImage;
	private ImageView imgPreview;
	private Cursor cursor;
	private SearchView searchView;
	private MenuItem searchMenuItem;
	protected SQLiteDatabase db;
	private double latitud;
	private double longitud;
	ListView dataList;
	int imageId;

	// Activity request codes
	static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;

	private Uri fileUri;

	private VideoView videoPreview;

	/**
	 * Request codes that double as modes: C_CREAR and C_EDITAR are sent under the C_MODO key and
	 * compared by LocationFormulario.
	 */
	public static final int C_VISUALIZAR = 551;
	public static final int C_CREAR = 552;
	public static final int C_EDITAR = 553;
	public static final int C_ELIMINAR = 554;
	public static final int C_CONFIGURAR = 555;
	public static final String C_MODO = "modo";

	GPSTracker gps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		dataList = (ListView) findViewById(android.R.id.list);
		
		// Two handles are kept open for the activity's whole life: db from the helper, and the
		// adapter opened with abrir; onDestroy closes both.
		FotoGPSDbHelper dbHelper = new FotoGPSDbHelper(
				MainActivity.this);
		db = dbHelper.getWritableDatabase();
		dbAdapter = new FotoGPSDbAdapter(this);
		dbAdapter.abrir();
		Context context = getBaseContext();
		Toast.makeText(context, R.string.base_preparada, Toast.LENGTH_LONG)
				.show();
			registerForContextMenu(getListView()); 


	}

	// ---------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		getMenuInflater().inflate(R.menu.main, menu);
		searchMenuItem = menu.findItem(R.id.action_buscar);
		searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			// Empty text matches every place.
			public boolean onQueryTextChange(String newText) {
				// Uses the adapter created in onResume and refills the same list it displays, so
				// the search result replaces the whole list instead of being merged into it.
				locationArry.clear();
				locationArry.addAll(dbAdapter.getSearch(newText));
				locationAdapter.notifyDataSetChanged();
				return true;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_nuevo:
		      
		      Intent intent = new Intent(MainActivity.this, LocationFormulario.class);

		      intent.putExtra(C_MODO, C_CREAR);

		 
		      startActivityForResult(intent, C_CREAR);
		     

			return true;
		case R.id.action_ayuda:

			Intent intent2 = new Intent(MainActivity.this,
					AyudaFormulario.class);

			startActivityForResult(intent2, C_CREAR);

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void visualizar(long id) {

		Intent intent = new Intent(this, ImagenActivity.class);

		intent.putExtra(KEY_ID, id);

		startActivityForResult(intent, C_VISUALIZAR);

	}

	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The id comes from the Locations element at the clicked position, not from the row id
		// parameter, and the position is kept so onResume can scroll back to it.
		long idloc = locationArry.get(position)._id;
		posicion = position;
		visualizar(idloc);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new tracker is created on every resume, and onPause passes it to removeUpdates, so
		// these two callbacks must stay paired.
		gps = new GPSTracker(this);
		gps.getLocation(); 
	
		locationArry.clear();
		List<Locations> location = dbAdapter.getAllLocations();
	
		for (Locations loc1 : location) {
			locationArry.add(loc1);
		}

		getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		// A fresh adapter is built around the refilled list each time and set on the ListView.
		locationAdapter = new LocationsAdapter(this, R.layout.list_locrow,
				locationArry);
		dataList.setAdapter(locationAdapter);
	getListView().setSelection(posicion);
	getListView().smoothScrollToPosition(posicion);
		posicion=dataList.getSelectedItemPosition();
		
		registerForContextMenu(getListView());

}
	@Override
	public void onBackPressed() {
		// Exports the database before the default back handling finishes the activity.
		exportDB();
		super.onBackPressed();
	}
	public void onBakPressed() {
		
		finish();

	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.close();
		dbAdapter.cerrar();

	}
	@Override
	protected void onPause() {
		
		super.onPause();
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(gps);
	}
	

	// backups

	private void exportDB() {
		// Copies the whole database file, source.size() bytes from offset 0, to a fixed name at
		// the external storage root, replacing any earlier copy; an IOException is only printed,
		// so no toast appears then.
		File sd = Environment.getExternalStorageDirectory();
		FileChannel source = null;
		FileChannel destination = null;
		String backupDBPath = "ooFotoAlbumGPSSQLLITE.db3";
		File currentDB = getDatabasePath(SAMPLE_DB_NAME);
		File backupDB = new File(sd, backupDBPath);

		try {
			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();
			Toast.makeText(this, "DB Exported!", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
