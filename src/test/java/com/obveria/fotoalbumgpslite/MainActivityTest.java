package com.obveria.fotoalbumgpslite;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static TextView descripcion(ListView list, int position) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvDescripcion);
	}

	@Test
	public void abrirCreaLaBaseYListaLosLugaresConSuImagenOElSol() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertTrue(main.getDatabasePath(MainActivity.SAMPLE_DB_NAME).exists());
		assertEquals(main.getString(R.string.base_preparada), ShadowToast.getTextOfLatestToast());

		Datos.lugar("Playa", Datos.jpeg());
		Datos.lugar("Monte", null);
		controller.pause().resume();

		ListView list = main.getListView();
		assertEquals(2, list.getCount());
		View conImagen = list.getAdapter().getView(0, null, list);
		View sinImagen = list.getAdapter().getView(1, null, list);
		assertEquals("Playa", descripcion(list, 0).getText().toString());
		assertEquals("Monte", descripcion(list, 1).getText().toString());
		ImageView foto = (ImageView) conImagen.findViewById(R.id.list_image);
		ImageView sol = (ImageView) sinImagen.findViewById(R.id.list_image);
		assertEquals(40, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
		assertEquals(R.drawable.sunny, shadowOf(sol.getDrawable()).getCreatedFromResId());

		controller.pause();
		LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void nuevoGuardaElLugarYLaListaLoMuestra() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		shadowOf(main).clickMenuItem(R.id.action_nuevo);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.C_CREAR, intent.getIntExtra(MainActivity.C_MODO, 0));

		LocationFormulario form = Robolectric.buildActivity(LocationFormulario.class, intent).setup().get();
		((EditText) form.findViewById(R.id.tvdescripcion)).setText("Refugio");
		((EditText) form.findViewById(R.id.tvbar)).setText("Bar del puerto");
		shadowOf(form).clickMenuItem(R.id.action_guardar);
		assertTrue(form.isFinishing());

		controller.pause().resume();
		assertEquals(1, main.getListView().getCount());
		assertEquals("Refugio", descripcion(main.getListView(), 0).getText().toString());
	}

	@Test
	public void ayudaAbreLaPantallaDeAyuda() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		shadowOf(main).clickMenuItem(R.id.action_ayuda);
		Intent intent = shadowOf(main).getNextStartedActivity();

		AyudaFormulario ayuda = Robolectric.buildActivity(AyudaFormulario.class, intent).setup().get();
		ViewGroup content = (ViewGroup) ayuda.findViewById(android.R.id.content);
		TextView texto = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
		assertEquals(ayuda.getString(R.string.ayuda_texto), texto.getText().toString());
	}

	@Test
	public void buscarFiltraLosLugaresYAbreElElegido() {
		Datos.lugar("Playa de Muro", null);
		long grande = Datos.lugar("Playa Grande", null);
		Datos.lugar("Monte Perdido", null);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		SearchView searchView = (SearchView) shadowOf(main).getOptionsMenu()
				.findItem(R.id.action_buscar).getActionView();

		searchView.setQuery("playa", false);
		ListView list = main.getListView();
		assertEquals(2, list.getCount());
		assertEquals("Playa Grande", descripcion(list, 1).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ImagenActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(grande, intent.getLongExtra(MainActivity.KEY_ID, 0));

		searchView.setQuery("", false);
		assertEquals(3, list.getCount());
	}

	@Test
	public void atrasCopiaLaBaseALaMemoriaExterna() {
		Datos.lugar("Playa", null);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.onBackPressed();

		File copia = new File(Environment.getExternalStorageDirectory(), "ooFotoAlbumGPSSQLLITE.db3");
		assertTrue(copia.exists());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(copia.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT Descripcion FROM Location", null);
		assertTrue(cursor.moveToFirst());
		assertEquals("Playa", cursor.getString(0));
		db.close();
		assertEquals("DB Exported!", ShadowToast.getTextOfLatestToast());
	}
}
