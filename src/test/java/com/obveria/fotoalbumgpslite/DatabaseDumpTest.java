package com.obveria.fotoalbumgpslite;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDumpTest {

	@Test
	public void exportaLasDosTablasConLaFotoEnBase64() throws Exception {
		Datos.foto(Datos.lugar("Playa & Sol", null), "Foto de la playa", 40.5, -3.25);
		SQLiteDatabase db = new FotoGPSDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		File xml = new File(RuntimeEnvironment.getApplication().getFilesDir(), "exportFoto.xml");

		new DatabaseDump(db, xml.getPath()).exportData();

		String texto = new String(Files.readAllBytes(xml.toPath()));
		assertTrue(texto.startsWith("<export-database name='" + db.getPath() + "'>"));
		assertTrue(texto.contains("<table name='Location'><row><col name='_id'>1</col><col name='Descripcion'>Playa &amp; Sol</col>"));
		assertTrue(texto.contains("<table name='imagenes'><row><col name='_id'>1</col><col name='Descripcion'>Foto de la playa</col>"));
		assertTrue(texto.contains("<col name='image'>" + Base64.encodeToString(Datos.jpeg(), Base64.DEFAULT) + "</col>"));
		assertTrue(texto.endsWith("</table></export-database>"));
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);

		File sinCarpeta = new File(xml.getParentFile(), "no/existe.xml");
		new DatabaseDump(db, sinCarpeta.getPath()).exportData();
		assertFalse(sinCarpeta.exists());
	}
}
