package com.obveria.fotoalbumgpslite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Servicios.MediaStore.class)
public class ImagenActivityTest {

	/** Opens the place in the given row of the main list, as a tap does. */
	static ActivityController<ImagenActivity> abrirLugar(int position) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		shadowOf(main.getListView()).performItemClick(position);
		return Robolectric.buildActivity(ImagenActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tocarUnLugarListaSoloSusFotos() {
		long playa = Datos.lugar("Playa", null);
		long monte = Datos.lugar("Monte", null);
		Datos.foto(playa, "Foto de la playa", 0.0, 0.0);
		Datos.foto(monte, "Foto del monte", 0.0, 0.0);

		ListView list = abrirLugar(1).get().getListView();
		assertEquals(monte, ImagenActivity.idloc);
		assertEquals(1, list.getCount());
		assertEquals("Foto del monte", MainActivityTest.descripcion(list, 0).getText().toString());
	}

	private static IntentForResult hacerFoto(ImagenActivity activity, int resultado) throws IOException {
		shadowOf(activity).clickMenuItem(R.id.action_foto);
		IntentForResult captura = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.intent.getAction());
		Uri salida = captura.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream fichero = new FileOutputStream(salida.getPath());
		fichero.write(Datos.jpeg());
		fichero.close();
		shadowOf(activity).receiveResult(captura.intent, resultado, null);
		return captura;
	}

	@Test
	public void laFotoSeGuardaConLaPosicionLaFechaYElFichero() throws IOException {
		long playa = Datos.lugar("Playa", null);
		ActivityController<ImagenActivity> controller = abrirLugar(0);
		ImagenActivity activity = controller.get();

		hacerFoto(activity, Activity.RESULT_OK);
		hacerFoto(activity, Activity.RESULT_CANCELED);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.5);
		fix.setLongitude(-3.25);
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).simulateLocation(fix);
		IntentForResult captura = hacerFoto(activity, Activity.RESULT_OK);
		controller.pause().resume();

		assertEquals(2, activity.getListView().getCount());
		List<Imagenes> fotos = Datos.adaptador().getAllImagenes(playa);
		assertEquals(2, fotos.size());
		// Without a fix the photo is stored at 0.0/0.0.
		assertEquals(0f, fotos.get(0)._latitud, 0f);
		assertEquals(0f, fotos.get(0)._longitud, 0f);
		Imagenes foto = fotos.get(1);
		assertEquals("Playa", foto._descripcion);
		assertEquals(playa, foto._idlocation);
		assertEquals(40.5f, foto._latitud, 0f);
		assertEquals(-3.25f, foto._longitud, 0f);
		assertTrue(foto._fecha.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
		assertEquals(((Uri) captura.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), foto._fichero);
		assertTrue(foto.getImage().length > 0);
	}

	@Test
	public void editarCargaLosCincoCamposYGuarda() {
		long playa = Datos.lugar("Playa", null);
		ImagenActivity activity = abrirLugar(0).get();
		shadowOf(activity).clickMenuItem(R.id.action_editar);
		Intent intent = shadowOf(activity).getNextStartedActivity();

		LocationFormulario form = Robolectric.buildActivity(LocationFormulario.class, intent).setup().get();
		assertEquals("Playa", texto(form, R.id.tvdescripcion));
		assertEquals("obs Playa", texto(form, R.id.tvobservaciones));
		assertEquals("aloj Playa", texto(form, R.id.tvalojamiento));
		assertEquals("bar Playa", texto(form, R.id.tvbar));
		assertEquals("parking Playa", texto(form, R.id.tvparking));
		((EditText) form.findViewById(R.id.tvdescripcion)).setText("Cala");
		shadowOf(form).clickMenuItem(R.id.action_guardar);
		shadowOf(activity).receiveResult(intent, shadowOf(form).getResultCode(), null);
		assertTrue(activity.isFinishing());

		Cursor cursor = Datos.adaptador().getlocation(playa);
		assertEquals("Cala", cursor.getString(cursor.getColumnIndex("Descripcion")));
		assertEquals("bar Playa", cursor.getString(cursor.getColumnIndex("Bar")));

		FotoGPSDbAdapter adaptador = Datos.adaptador();
		adaptador.getAllLocations();
		ContentValues values = new ContentValues();
		values.put("_id", playa);
		values.put("Bar", "Chiringuito");
		assertEquals(1, adaptador.updatelocation(values));
	}

	@Test
	public void borrarElLugarTrasConfirmarBorraTambienSusFotos() {
		long playa = Datos.lugar("Playa", null);
		long monte = Datos.lugar("Monte", null);
		Datos.foto(playa, "Foto 1", 0.0, 0.0);
		Datos.foto(playa, "Foto 2", 0.0, 0.0);
		Datos.foto(monte, "Foto del monte", 0.0, 0.0);
		ImagenActivity activity = abrirLugar(0).get();
		shadowOf(activity).clickMenuItem(R.id.action_editar);

		LocationFormulario form = Robolectric.buildActivity(LocationFormulario.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(form).clickMenuItem(R.id.action_borrar);
		assertFalse(form.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(form.isFinishing());
		assertFalse(Datos.adaptador().getlocation(playa).moveToFirst());
		assertEquals(0, Datos.adaptador().getAllImagenes(playa).size());
		assertEquals(1, Datos.adaptador().getAllImagenes(monte).size());
	}
}
