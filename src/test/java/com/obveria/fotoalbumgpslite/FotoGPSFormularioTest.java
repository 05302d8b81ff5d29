package com.obveria.fotoalbumgpslite;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Servicios.MediaStore.class, Servicios.Geocoder.class})
public class FotoGPSFormularioTest {

	/** Stores a new place with one photo and opens that photo from the place's list, as a tap does. */
	static FotoGPSFormulario abrirFoto(double latitud, double longitud) {
		Datos.foto(Datos.lugar("Playa", null), "Foto de la playa", latitud, longitud);
		ImagenActivity lugar = ImagenActivityTest.abrirLugar(Datos.adaptador().getAllLocations().size() - 1).get();
		shadowOf(lugar.getListView()).performItemClick(0);
		return Robolectric.buildActivity(FotoGPSFormulario.class,
				shadowOf(lugar).getNextStartedActivity()).setup().get();
	}

	static Cursor fila(FotoGPSFormulario form) {
		return Datos.adaptador().getImagen(form.getIntent().getLongExtra("_id", 0));
	}

	@Test
	public void tocarUnaFotoMuestraSuDetalleYOkGuardaLaDescripcion() {
		FotoGPSFormulario form = abrirFoto(40.5, -3.25);
		assertEquals("Foto de la playa", ImagenActivityTest.texto(form, R.id.editViewDescripcion));
		assertEquals("40.5", ImagenActivityTest.texto(form, R.id.textViewLatitud));
		assertEquals("-3.25", ImagenActivityTest.texto(form, R.id.textViewLongitud));
		assertEquals("01/08/2026 10:00", ImagenActivityTest.texto(form, R.id.textViewFecha));
		ImageView imagen = (ImageView) form.findViewById(R.id.imageButtonAlpha);
		assertEquals(40, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());

		((EditText) form.findViewById(R.id.editViewDescripcion)).setText("Atardecer");
		shadowOf(form).clickMenuItem(R.id.action_ok);
		assertTrue(form.isFinishing());
		Cursor cursor = fila(form);
		assertEquals("Atardecer", cursor.getString(cursor.getColumnIndex("Descripcion")));
	}

	@Test
	public void localizarGuardaLaDireccionYSinPosicionQuedaPendiente() {
		Address address = new Address(new Locale("es", "ES"));
		address.setAddressLine(0, "Calle Mayor 1");
		address.setAddressLine(1, "28013 Madrid");
		address.setAddressLine(2, "Madrid");
		address.setPostalCode("28013");
		address.setLocality("Madrid");
		address.setCountryName("España");
		Servicios.Geocoder.direcciones.clear();
		Servicios.Geocoder.direcciones.add(address);

		FotoGPSFormulario form = abrirFoto(40.5, -3.25);
		shadowOf(form).clickMenuItem(R.id.action_location);
		assertEquals("Calle Mayor 1", ImagenActivityTest.texto(form, R.id.textViewDireccion));
		assertEquals("28013 Madrid", ImagenActivityTest.texto(form, R.id.textViewPoblacion));
		Cursor cursor = fila(form);
		assertEquals("Calle Mayor 1", cursor.getString(cursor.getColumnIndex("Direccion")));
		assertEquals("España", cursor.getString(cursor.getColumnIndex("Pais")));

		FotoGPSFormulario sinPosicion = abrirFoto(0.0, 0.0);
		shadowOf(sinPosicion).clickMenuItem(R.id.action_location);
		assertEquals(sinPosicion.getString(R.string.pendiente_direccion), ImagenActivityTest.texto(sinPosicion, R.id.textViewPoblacion));
	}

	@Test
	public void borrarLaFotoTrasConfirmar() {
		FotoGPSFormulario form = abrirFoto(40.5, -3.25);
		shadowOf(form).clickMenuItem(R.id.action_borrar);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(form.isFinishing());
		assertFalse(fila(form).moveToFirst());
	}

	@Test
	public void compartirEscribeFotoJpgYAbreElSelector() {
		FotoGPSFormulario form = abrirFoto(40.5, -3.25);
		shadowOf(form).clickMenuItem(R.id.action_share);

		File foto = new File(Environment.getExternalStorageDirectory(), "foto.jpg");
		assertTrue(foto.length() > 0);
		Intent chooser = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(foto), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Foto de la playa", send.getStringExtra(Intent.EXTRA_TEXT));

		// foto.jpg can't be written: nothing is shared.
		foto.delete();
		foto.mkdir();
		shadowOf(form).clickMenuItem(R.id.action_share);
		assertEquals(form.getString(R.string.error_compartir), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void mapaPideLaRutaHastaLaFoto() {
		FotoGPSFormulario form = abrirFoto(40.5, -3.25);
		shadowOf(form).clickMenuItem(R.id.action_mapa);

		Intent intent = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("40.5,-3.25", intent.getData().getQueryParameter("daddr"));
	}

	private static MotionEvent toque(int accion, float... xy) {
		int dedos = xy.length / 2;
		MotionEvent.PointerProperties[] propiedades = new MotionEvent.PointerProperties[dedos];
		MotionEvent.PointerCoords[] coordenadas = new MotionEvent.PointerCoords[dedos];
		for (int i = 0; i < dedos; i++) {
			propiedades[i] = new MotionEvent.PointerProperties();
			propiedades[i].id = i;
			coordenadas[i] = new MotionEvent.PointerCoords();
			coordenadas[i].x = xy[2 * i];
			coordenadas[i].y = xy[2 * i + 1];
		}
		long ahora = SystemClock.uptimeMillis();
		return MotionEvent.obtain(ahora, ahora, accion, dedos, propiedades, coordenadas, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void laImagenAPantallaCompletaSeAmpliaConDosDedos() {
		FotoGPSFormulario form = abrirFoto(40.5, -3.25);
		form.findViewById(R.id.imageButtonAlpha).performClick();
		Intent intent = shadowOf(form).getNextStartedActivity();

		ViewPagerExampleActivity pantalla = Robolectric.buildActivity(ViewPagerExampleActivity.class, intent).setup().get();
		assertEquals("Foto de la playa", ((TextView) pantalla.findViewById(R.id.list_text)).getText().toString());
		ExtendedViewPager pager = (ExtendedViewPager) pantalla.findViewById(R.id.view_pager);
		TouchImageView imagen = (TouchImageView) pager.getChildAt(0);
		assertEquals(40, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());

		float[] antes = new float[9];
		imagen.getImageMatrix().getValues(antes);
		imagen.onTouchEvent(toque(MotionEvent.ACTION_DOWN, 100, 100));
		imagen.onTouchEvent(toque(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 300));
		imagen.onTouchEvent(toque(MotionEvent.ACTION_MOVE, 50, 50, 350, 350));
		imagen.onTouchEvent(toque(MotionEvent.ACTION_MOVE, 0, 0, 400, 400));
		float[] despues = new float[9];
		imagen.getImageMatrix().getValues(despues);
		assertTrue(despues[Matrix.MSCALE_X] > antes[Matrix.MSCALE_X]);
	}
}
