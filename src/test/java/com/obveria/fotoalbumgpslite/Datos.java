package com.obveria.fotoalbumgpslite;

import android.content.ContentValues;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** Test data: places and photos stored through the app's own adapter. */
final class Datos {

	static long lugar(String descripcion, byte[] imagen) {
		ContentValues values = new ContentValues();
		values.put("Descripcion", descripcion);
		values.put("Observaciones", "obs " + descripcion);
		values.put("Alojamiento", "aloj " + descripcion);
		values.put("Bar", "bar " + descripcion);
		values.put("Parking", "parking " + descripcion);
		values.put("Imagen", imagen);
		return adaptador().insertlocation(values);
	}

	static long foto(long idLocation, String descripcion, double latitud, double longitud) {
		ContentValues values = new ContentValues();
		values.put("idLocation", idLocation);
		values.put("Descripcion", descripcion);
		values.put("Latitud", latitud);
		values.put("Longitud", longitud);
		values.put("Imagen", jpeg());
		values.put("Fecha", "01/08/2026 10:00");
		return adaptador().insertImagenes(values);
	}

	static byte[] jpeg() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
		return stream.toByteArray();
	}

	static FotoGPSDbAdapter adaptador() {
		return new FotoGPSDbAdapter(RuntimeEnvironment.getApplication()).abrir();
	}
}
