/*
 * Robolectric shadows replace the media store's file scan and the geocoder's reverse lookup, so
 * tests get fixed answers without device services.
 */
package com.obveria.fotoalbumgpslite;

import android.content.ContentResolver;
import android.location.Address;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-ins for two services of the device, given to the tests with @Config(shadows = ...).
 */
public class Servicios {

	/** The media store: a scanned file keeps its file:// address, where the camera writes. */
	@Implements(android.provider.MediaStore.class)
	public static class MediaStore {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			return Uri.fromFile(file);
		}
	}

	/** The geocoding service: every Geocoder answers with the addresses a test puts here. */
	@Implements(android.location.Geocoder.class)
	public static class Geocoder {
		/**
		 * Static, so all Geocoder instances share this one list; tests fill it before the lookup
		 * runs.
		 */
		static List<Address> direcciones = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Coordinates and maxResults are ignored, so the list may hold more than maxResults
			// entries.
			return direcciones;
		}
	}
}
