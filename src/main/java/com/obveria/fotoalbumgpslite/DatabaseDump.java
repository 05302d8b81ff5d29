/*
 * Writes the tables of an open SQLite database into one XML file. The constructor opens the
 * destination file and wraps it in an Exporter. exportData then walks sqlite_master, and for each
 * table exportTable runs a query and streams its rows and columns through the Exporter's start and
 * end writers. Those writers emit nested export-database, table, row and col elements. The photo
 * table is read with a fixed column list so its image blob can be written as Base64 text. The
 * stream is closed at the end of exportData, so an instance serves one export.
 */
package com.obveria.fotoalbumgpslite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
	Clase que permite exportar todas las tablas de la base de datos SQLite
	de la aplicacion FotoAlbum y guardarlas en un fichero XML
	
	Uso: se le pasa una base de datos abierta y la ruta 
	del fichero XML de destino
	mDbXml = new DatabaseDump(mDbEdit, nombreXml);
	mDbXml.exportData();
***/

class DatabaseDump {
	/**
	 * The constructor replaces this default with its argument before any use; the no-argument
	 * Exporter constructor also reads it.
	 */
	private String mDestXmlFilename = "/sdcard/exportFoto.xml";   	// Nombre fichero
    private Exporter mExporter;
    private SQLiteDatabase mDb;

    public DatabaseDump(SQLiteDatabase database,
    					String nombreXml) {
    	
        this.mDb = database;
        mDestXmlFilename=nombreXml;
        try {        	
        	
        	// An existing file is overwritten, because createNewFile does nothing when the file
        	// exists and FileOutputStream truncates it. On failure the stack trace is printed and
        	// mExporter stays null.
        	File ficherolog = new File(mDestXmlFilename);
			ficherolog.createNewFile();
			FileOutputStream ficherosalida = new FileOutputStream (ficherolog);
			BufferedOutputStream bufferos = new BufferedOutputStream (ficherosalida);
    		mExporter = new Exporter(bufferos);
		
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void exportData() {
        // The constructor could not open the file and has printed why.
        if (mExporter == null) {
            return;
        }
        try {
            // The root element is named after the database file's full path.
            mExporter.startDbExport(mDb.getPath());
            Cursor cursor = mDb.rawQuery(
                    "SELECT * FROM sqlite_master",
                    new String[0]);
            cursor.moveToFirst();
            // On an empty result, moveToFirst leaves the position equal to the count of 0, so the
            // body never runs. Otherwise moveToNext past the last row sets the position to the
            // count and ends the loop.
            while (cursor.getPosition() < cursor.getCount()) {
                String tabla = cursor.getString(cursor.getColumnIndex("name"));
                // sqlite_master lists every schema object. Each name except these two bookkeeping
                // tables goes to exportTable in turn.
                if (!tabla.equals("android_metadata")
                		&& !tabla.equals("sqlite_sequence")) {
                    exportTable(tabla);
                }
                cursor.moveToNext();
            }
            cursor.close();
            mExporter.endDbExport();
            // Closing flushes the buffered stream; without it the tail of the XML may never reach
            // the file.
            mExporter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void exportTable(String tabla) throws IOException {
        mExporter.startTable(tabla);
        
        // Obtener un cursor de todos los datos a la tabla
        String consulta="select * from " + tabla;
        // For the photo table the column list is fixed and the blob is renamed image. The loop
        // below relies on that name and on positions 0 to 9 of this select.
        if(tabla.equals("imagenes")) {
        	consulta="select _id,Descripcion,Direccion,Poblacion,Provincia,Pais,Latitud, Longitud, imagen as image,Fecha from "+ tabla;
        }
        Cursor cursor = mDb.rawQuery(consulta, new String[0]);
        int numcols = cursor.getColumnCount();
        cursor.moveToFirst();
        // Recorre todos los datos
        while (cursor.getPosition() < cursor.getCount()) {
            mExporter.startRow();
            // Reset for each row and overwritten for each column, this holds the text written for
            // the current column.
            String cuadro = null;
            // Recorre todas las columnas de una fila
            for (int idcol = 0; idcol < numcols; idcol++) {
                    String columna = cursor.getColumnName(idcol);
                // Only the renamed image column takes this path. The whole row is copied into an
                // Imagenes object, and its blob is read back out for encoding.
                if (columna.equals("image")) {
                    List<Imagenes> imagenes = new ArrayList<Imagenes>();
            		Imagenes foto = new Imagenes();
            		foto.setID(Integer.parseInt(cursor.getString(0)));
            		foto.setdescripcion(cursor.getString(1));
            		foto.setdireccion(cursor.getString(2));
            		foto.setpoblacion(cursor.getString(3));
            		foto.setprovincia(cursor.getString(4));
            		foto.setpais(cursor.getString(5));
            		foto.setlatitud(cursor.getFloat(6));
            		foto.setlongitud(cursor.getFloat(7));
            		foto.setImage(cursor.getBlob(8));
            		foto.setfecha(cursor.getString(9));
            		// Adicionar a la lista
            		imagenes.add(foto);
            							
            		// La imagen se exporta codificada en Base64
            		for(Imagenes cn : imagenes) {
            			// Base64.DEFAULT wraps lines and ends with a newline, so a 3-byte blob
            			// becomes 4 characters plus a newline.
            			String encodeImage = Base64.encodeToString(cn.getImage(), Base64.DEFAULT);
            			cuadro = encodeImage;
            		}
            	} else {
                    // A SQL NULL comes back as null here, and addColumn then writes the text null.
                    cuadro = cursor.getString(idcol);
                }
                mExporter.addColumn(columna, cuadro);
                    
                }
            mExporter.endRow();
            cursor.moveToNext();
        }
        cursor.close();
        mExporter.endTable();
    }

/**
 * An inner, non-static class, so it can read mDestXmlFilename of the enclosing DatabaseDump. Calls
 * must nest: startDbExport, then startTable per table, startRow per row, addColumn per column,
 * endRow, endTable, and finally endDbExport and close. The class itself does not check this order.
 */
class Exporter {
        private static final String START_DB = "<export-database name='";
        private static final String START_TABLE = "<table name='";
        private static final String START_ROW = "<row>";
        private static final String START_COL = "<col name='";
        private static final String CLOSING_WITH_TICK = "'>";
        private static final String END_COL = "</col>";
        private static final String END_ROW = "</row>";
        private static final String END_TABLE = "</table>";
        private static final String END_DB = "</export-database>";
        private BufferedOutputStream mbufferos;

        public Exporter() throws FileNotFoundException {
            this(new BufferedOutputStream(new FileOutputStream(mDestXmlFilename)));
        }

        public Exporter(BufferedOutputStream os) {
            mbufferos = os;
        }

        public void close() throws IOException {
            if (mbufferos != null) {
                mbufferos.close();
            }
        }

        public void startDbExport(String dbName) throws IOException {

            // With dbName /data/x.db this writes <export-database name='/data/x.db'>. No newline
            // is added between elements.
            String stg = START_DB + dbName + CLOSING_WITH_TICK;
            mbufferos.write(stg.getBytes());
        }

        public void endDbExport() throws IOException {
            mbufferos.write(END_DB.getBytes());
        }

        public void startTable(String tableName) throws IOException {
            String stg = START_TABLE + tableName + CLOSING_WITH_TICK;
            mbufferos.write(stg.getBytes());
        }

        public void endTable() throws IOException {
            mbufferos.write(END_TABLE.getBytes());
        }

        public void startRow() throws IOException {
            mbufferos.write(START_ROW.getBytes());
        }

        public void endRow() throws IOException {
            mbufferos.write(END_ROW.getBytes());
        }

        public void addColumn(String columnName, String columnValue)
                throws IOException {
            // Only the value is escaped. addColumn("Descripcion", "A&B") writes <col
            // name='Descripcion'>A&amp;B</col>, and a null value becomes the text null through
            // String.valueOf.
            String stg = START_COL + columnName + CLOSING_WITH_TICK
                    + TextUtils.htmlEncode(String.valueOf(columnValue)) + END_COL;
            // getBytes uses the platform default charset.
            mbufferos.write(stg.getBytes());
        }
 }

 

}
