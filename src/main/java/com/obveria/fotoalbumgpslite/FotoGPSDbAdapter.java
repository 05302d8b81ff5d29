/*
 * Reads and writes two SQLite tables opened through FotoGPSDbHelper. Location holds master records
 * with text fields, integer amenity flags, an image and a date. Imagenes holds photos tied to a
 * location by idLocation, with address, coordinates, image blob, date and file. The write methods
 * reopen the shared db field when it is null or closed. Some readers build a fresh helper and
 * database on each call, while others use db as it stands and need it already open. The list
 * builders close db before returning. The column arrays fix the positions those builders read by
 * index.
 */
package com.obveria.fotoalbumgpslite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class FotoGPSDbAdapter {

	public static final String C_TABLA_LOCATION = "Location";
	public static final String C_COLUMNA_ID = "_id";
	public static final String C_COLUMNA_DESCRIPCION = "Descripcion";
	public static final String C_COLUMNA_OBSERVACIONES = "Observaciones";
	public static final String C_COLUMNA_ALOJAMIENTO = "Alojamiento";
	public static final String C_COLUMNA_BAR = "Bar";
	public static final String C_COLUMNA_PARKING = "Parking";
	public static final String C_COLUMNA_LUZ = "Luz";
	public static final String C_COLUMNA_AGUA = "Agua";
	public static final String C_COLUMNA_TELEFONO = "Telefono";
	public static final String C_COLUMNA_ADSL = "Adsl";
	public static final String C_COLUMNA_3G = "Tresg";
	public static final String C_COLUMNA_IMAGEN = "Imagen";
	public static final String C_COLUMNA_FECHA = "Fecha";
	
	/**
	 * Order matters: getAllLocations and getSearch read fields by position, 0 for _id through 12
	 * for Fecha, matching this array.
	 */
	private String[] columnasLocation = new String[]{
			C_COLUMNA_ID, C_COLUMNA_DESCRIPCION, C_COLUMNA_OBSERVACIONES,
			C_COLUMNA_ALOJAMIENTO, C_COLUMNA_BAR, C_COLUMNA_PARKING,
			C_COLUMNA_LUZ, C_COLUMNA_AGUA, C_COLUMNA_TELEFONO,
			C_COLUMNA_ADSL, C_COLUMNA_3G, C_COLUMNA_IMAGEN, C_COLUMNA_FECHA
			};
	
	public static final String C_TABLA_IMAGENES = "Imagenes";
	public static final String C_COLUMNA_IDLOCATION = "idLocation";
	public static final String C_COLUMNA_DIRECCION = "Direccion";
	public static final String C_COLUMNA_POBLACION = "Poblacion";
	public static final String C_COLUMNA_PROVINCIA = "Provincia";
	public static final String C_COLUMNA_PAIS = "Pais";
	public static final String C_COLUMNA_LATITUD = "Latitud";
	public static final String C_COLUMNA_LONGITUD = "Longitud";
	public static final String C_COLUMNA_FICHERO = "Fichero";
	
	/**
	 * The same rule holds for Imagenes: in getAllImagenes position 0 is _id and 11 is Fichero.
	 */
	private String[] columnasImagenes = new String[]{
			C_COLUMNA_ID, C_COLUMNA_IDLOCATION, C_COLUMNA_DESCRIPCION,
			C_COLUMNA_DIRECCION, C_COLUMNA_POBLACION, C_COLUMNA_PROVINCIA,
			C_COLUMNA_PAIS, C_COLUMNA_LATITUD, C_COLUMNA_LONGITUD,
			C_COLUMNA_IMAGEN, C_COLUMNA_FECHA, C_COLUMNA_FICHERO};

	private Context contexto;
	private FotoGPSDbHelper dbHelper;
	/**
	 * This handle is shared by all methods. The write methods reopen it, several readers replace
	 * it with a fresh helper's database, and getAllImagenes, getAllLocations and getSearch close
	 * it before returning.
	 */
	private SQLiteDatabase db;
			
	public FotoGPSDbAdapter (Context _contexto) {
		
		contexto = _contexto;
		
	}
	
	/**
	 * Creates a new helper on every call and returns this, so calls chain as in new
	 * FotoGPSDbAdapter(ctx).abrir().
	 */
	public FotoGPSDbAdapter abrir() throws SQLException {

		dbHelper = new FotoGPSDbHelper(contexto);
		db = dbHelper.getWritableDatabase();
		return this;
		
	}
	
	public void cerrar() {
		
		// Closes through whichever helper was created last. dbHelper must already be set by abrir
		// or by a method that creates one, or this throws.
		dbHelper.close();
		
	}
	
	/******					Tabla Imagenes					******/
	
	// Grabar
	public long insertImagenes(ContentValues values) {

		// Opens while db is null or closed.
		if(db == null || !db.isOpen()) {
			abrir();			
		}
        // insert returns the new row id, or -1 if SQLite rejects the row.
        long id = db.insert(C_TABLA_IMAGENES, null, values);        
        return id;
        
	}
	
	// Actualiza registro por ID
	public long update(ContentValues values) {

	    if(db == null || !db.isOpen()) {
	    	abrir();
	    }

	    // Stays 0 when values has no _id key, so nothing is updated.
	    long idActualizado = 0;
	    // Si incluye un ID para actualizar
	    if (values.containsKey(C_COLUMNA_ID)) {
	        // _id is taken out of values, so the caller's ContentValues is changed and _id itself
	        // is never rewritten. It must hold a number, since the result of getAsLong is unboxed.
	        long id = values.getAsLong(C_COLUMNA_ID);
	        values.remove(C_COLUMNA_ID);
	        // Actualizar en la tabla Imagenes
	        idActualizado = db.update(C_TABLA_IMAGENES, values, C_COLUMNA_ID + "=" + id, null);
	    }
	    // db.update yields the count of rows changed, not an id. For example, {_id=5,
	    // Descripcion=X} gives 1 when row 5 exists and 0 otherwise.
	    return idActualizado;
	    
	}
	
	// Borrar Imagenes
	public long deleteimagenes(long rowIndex) {

		if(db == null || !db.isOpen()) {
	    	abrir();
	    }
	    // Returns how many rows were removed, which is 0 when no photo has that _id.
	    return db.delete(C_TABLA_IMAGENES, C_COLUMNA_ID + "=" + rowIndex, null);
	    
	}
	
	public long deleteimagenesloc(long rowIndex) {

		if(db == null || !db.isOpen()) {
	    	abrir();
	    }
	    // Removes every photo whose idLocation equals rowIndex, that is all photos of one
	    // location, and returns their count.
	    return db.delete(C_TABLA_IMAGENES, C_COLUMNA_IDLOCATION + "=" + rowIndex, null);
	    
	}
	
	// Buscar registro por ID
	public Cursor getImagen(long rowIndex) throws SQLException {
		
		// Opens a fresh helper and database instead of checking db, so this works even after a
		// list method has closed db.
		dbHelper = new FotoGPSDbHelper(contexto);
		db = dbHelper.getWritableDatabase();
			    
	    // A distinct query on _id. moveToFirst leaves the cursor on the matching row, or past the
	    // end when none matches.
	    Cursor cursor = db.query(true, C_TABLA_IMAGENES, columnasImagenes, 
	    	C_COLUMNA_ID + "=" + rowIndex, null, null, null, null, null);
	    if(cursor != null) {
	    	cursor.moveToFirst();
	    }
	    return cursor;
	    
	}
	
	// Todos los registros de la tabla
	public Cursor getRegistroImagenes() throws SQLException {

	    // Uses db as it stands, so db must be open: call abrir first, or another method that
	    // leaves it open.
	    Cursor cursor = db.query(true, C_TABLA_IMAGENES, columnasImagenes, null, null, null, null, null, null);
	    if(cursor != null) {
	            cursor.moveToFirst();
	    }
	    return cursor;
	    
	}
	
	// Obtiene todos los registros de la tabla Imagenes
	public List<Imagenes> getAllImagenes(long idlocation) throws SQLException {
		
		List<Imagenes> imagenesList = new ArrayList<Imagenes>();

		dbHelper = new FotoGPSDbHelper(contexto);
		db = dbHelper.getWritableDatabase();
		
		 Cursor cursor = db.query(true, C_TABLA_IMAGENES, columnasImagenes, C_COLUMNA_IDLOCATION + "=" + idlocation, null, null, null, null, null);
		
		// moveToFirst is false when nothing matches, giving an empty list.
		if (cursor.moveToFirst()) {
			do {
				Imagenes imagenes = new Imagenes();
				// _id and idLocation are read as text and parsed, so they must hold numeric
				// values.
				imagenes.setID(Integer.parseInt(cursor.getString(0)));
				imagenes.setIDlocation(Integer.parseInt(cursor.getString(1)));
				imagenes.setdescripcion(cursor.getString(2));
				imagenes.setdireccion(cursor.getString(3));
				imagenes.setpoblacion(cursor.getString(4));
				imagenes.setprovincia(cursor.getString(5));
				imagenes.setpais(cursor.getString(6));
				imagenes.setlatitud(cursor.getFloat(7));
				imagenes.setlongitud(cursor.getFloat(8));
				imagenes.setImage(cursor.getBlob(9));
				imagenes.setfecha(cursor.getString(10));
				imagenes.setfichero(cursor.getString(11));
				
				// Adicionar a la lista
				imagenesList.add(imagenes);
				
			}while (cursor.moveToNext());
		}			
		
		cursor.close();
		// After this, methods that use db directly need abrir first; the write methods reopen on
		// their own.
		db.close();
		
	    return imagenesList;	    
	    
	}
	
	public Cursor getUltimoRegistroImagenes(long idlocation) throws SQLException {

	Cursor cursor = db.query(true, C_TABLA_IMAGENES, columnasImagenes, C_COLUMNA_IDLOCATION + "=" + idlocation, null, null, null, null, null);
		
	    if(cursor != null) {
	        // moveToLast places the cursor on the final row in the order SQLite returns, since no
	        // sort is given. With no rows it returns false and the cursor holds no row.
	        cursor.moveToLast();
	    }
	    
	    return cursor;
	    
	}
	
	/******					Tabla Maestro					******/
	
	// Grabar
	public long insertlocation(ContentValues values) {

		if(db == null || !db.isOpen()) {
			abrir();			
		}
        // Returns the new Location row id, or -1 on failure.
        long id = db.insert(C_TABLA_LOCATION, null, values);        
        return id;
        
	}
	
	// Actualiza registro por ID
	public long updatelocation(ContentValues values) {

	    if(db == null || !db.isOpen()) {
	    	abrir();
	    }

	    long idActualizado = 0;
	    // Si incluye un ID para actualizar
	    if (values.containsKey(C_COLUMNA_ID)) {
	        // Same handling as update, applied to Location: _id is removed from values and the
	        // count of changed rows is returned.
	        long id = values.getAsLong(C_COLUMNA_ID);
	        values.remove(C_COLUMNA_ID);
	        // Actualizar en la tabla MAESTRO
	        idActualizado = db.update(C_TABLA_LOCATION, values, C_COLUMNA_ID + "=" + id, null);
	    }
	    return idActualizado;
	    
	}
	
	// Borrar
	public long deletelocalizacion(long rowIndex) {

		if(db == null || !db.isOpen()) {
	    	abrir();
	    }
	    // Returns the count of Location rows removed.
	    return db.delete(C_TABLA_LOCATION, C_COLUMNA_ID + "=" + rowIndex, null);
	    
	}
		
	// Buscar registro por ID
	public Cursor getlocation(long rowIndex) throws SQLException {
			    
	    // Needs db open, like getRegistroImagenes; moveToFirst positions the cursor on the match
	    // if there is one.
	    Cursor cursor = db.query(true, 
	    		C_TABLA_LOCATION,
	    		columnasLocation, 
	    		C_COLUMNA_ID + "=" + rowIndex, 
	    		null, null, null, null, null);
	    if(cursor != null) {
	            cursor.moveToFirst();
	    }

	    return cursor;
	    
	}
	
	// Todos los registros de la tabla
	public Cursor getRegistroLocation() throws SQLException {
			    
	    // Every Location row, positioned on the first; db must already be open.
	    Cursor cursor = db.query(true, C_TABLA_LOCATION, columnasLocation, null, null, null, null, null, null);
	    if(cursor != null) {
	            cursor.moveToFirst();
	    }

	    return cursor;
	    
	}

	// Obtiene todos los registros de la tabla Location
	public List<Locations> getAllLocations() throws SQLException {
		
		List<Locations> locationsList = new ArrayList<Locations>();

		// A fresh helper and database, so this works even when db was closed by an earlier list
		// call.
		dbHelper = new FotoGPSDbHelper(contexto);
		db = dbHelper.getWritableDatabase();

		// Select All Query
		Cursor cursor = db.query(true, C_TABLA_LOCATION, columnasLocation, null, null, null, null, null, null);
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Locations locations = new Locations();
				locations.setID(Integer.parseInt(cursor.getString(0)));
				locations.setdescripcion(cursor.getString(1));
				locations.setobservaciones(cursor.getString(2));
				locations.setalojamiento(cursor.getString(3));
				locations.setbar(cursor.getString(4));
				locations.setparking(cursor.getString(5));
				// Luz through Tresg are read as integers and the earlier fields as text; Imagen is
				// the raw blob.
				locations.setluz(cursor.getInt(6));
				locations.setagua(cursor.getInt(7));
				locations.settelefono(cursor.getInt(8));
				locations.setadsl(cursor.getInt(9));
				locations.settresg(cursor.getInt(10));
				locations.setImage(cursor.getBlob(11));
				locations.setfecha(cursor.getString(12));
				// Adicionar a la lista
				locationsList.add(locations);
				
			}while (cursor.moveToNext());
		}		
		// cerrar bd
		cursor.close();
		// db is closed here, so methods that use it directly need abrir again.
		db.close();	
	    return locationsList;
	    
	}

	public Cursor getUltimoRegistroLocations() throws SQLException {
			    
	    // Positions the cursor on the last Location row as returned, with no sort given; db must
	    // be open.
	    Cursor cursor = db.query(true, C_TABLA_LOCATION, columnasLocation, null, null, null, null, null, null);

	    if(cursor != null) {
	            cursor.moveToLast();
	    }
	    
	    return cursor;
	    
	}
	
	// Buscar por descripcion
	
	/**
	 * Return a Cursor over all locations whose description
	 * matches the search query.
	 *
	 * @param query The string to search for.
	 * @param columns The columns to include, if null then all are included.
	 * @return Cursor over all rows that match, or null if none found.
	 */
	public Cursor getWordMatches(String query, String[] columns) {
		String selection;
		String[] args;

			// Builds a prefix term: query pla becomes pla*, matching words that begin with pla
			// under full-text MATCH. The value is bound as an argument, not spliced into the SQL.
			selection = C_COLUMNA_DESCRIPCION + " MATCH ?";
			args = new String[] {query+"*"};

		return query(selection, args, columns);
	}

	/**
	 * Performs a database query.
	 * @param selection The selection clause
	 * @param selectionArgs Selection arguments for "?" components in the selection
	 * @return A Cursor over all rows matching the query
	 */
	private Cursor query(String selection, String[] selectionArgs, String[] columns) {
		dbHelper = new FotoGPSDbHelper(contexto);
		db = dbHelper.getWritableDatabase();
		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		
	    builder.setTables(C_TABLA_LOCATION);

		// Runs on the helper's readable database, while db is set from the same new helper's
		// writable one.
		Cursor cursor = builder.query(dbHelper.getReadableDatabase(),
				columns, selection, selectionArgs, null, null, null);

		// A cursor with no rows is closed and null is returned, so callers test for null rather
		// than for an empty cursor. Otherwise the cursor sits on the first row.
		if (cursor == null) {
			return null;
		} else if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}
	
	// Busca registros de la tabla Location por descripcion
	public List<Locations> getSearch(String descripcion) throws SQLException {
		
		List<Locations> locationsList = new ArrayList<Locations>();

		dbHelper = new FotoGPSDbHelper(contexto);
		db = dbHelper.getWritableDatabase();
		
		 // The search text is wrapped in % and bound: mar becomes %mar%, matching any description
		 // that contains mar. SQLite LIKE ignores ASCII case by default.
		 Cursor cursor = db.query(true, C_TABLA_LOCATION, columnasLocation, C_COLUMNA_DESCRIPCION + " LIKE ?", new String[] {"%" + descripcion + "%"}, null, null, null, null);
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Locations locations = new Locations();
				locations.setID(Integer.parseInt(cursor.getString(0)));
				locations.setdescripcion(cursor.getString(1));
				locations.setobservaciones(cursor.getString(2));
				locations.setalojamiento(cursor.getString(3));
				locations.setbar(cursor.getString(4));
				locations.setparking(cursor.getString(5));
				locations.setluz(cursor.getInt(6));
				locations.setagua(cursor.getInt(7));
				locations.settelefono(cursor.getInt(8));
				locations.setadsl(cursor.getInt(9));
				locations.settresg(cursor.getInt(10));
				locations.setImage(cursor.getBlob(11));
				locations.setfecha(cursor.getString(12));
				// Adicionar a la lista
				locationsList.add(locations);
				
			}while (cursor.moveToNext());	
		}		
		// cerrar bd
		cursor.close();
		// As in getAllLocations, db ends up closed, and later direct users of db need abrir.
		db.close();	
	    return locationsList;		
		
	}	

}
