package com.obveria.fotoalbumgpslite;

/**
 * A photo of a place. Id, description, image and date are those of Locations, so
 * LocationsAdapter lists photos in the same rows as places.
 */
public class Imagenes extends Locations {

	int _idlocation;
	String _direccion;
	String _poblacion;
	String _provincia;
	String _pais;
	float _latitud;
	float _longitud;
	String _fichero;

	// setting idlocation
	public void setIDlocation(int idlocation){
		this._idlocation = idlocation;
	}

	// setting direccion
	public void setdireccion(String direccion){
		this._direccion = direccion;
	}

	// setting poblacion
	public void setpoblacion(String poblacion){
		this._poblacion = poblacion;
	}

	// setting provincia
	public void setprovincia(String provincia){
		this._provincia = provincia;
	}

	// setting pais
	public void setpais(String pais){
		this._pais = pais;
	}

	// setting latitud
	public void setlatitud(float latitud){
		this._latitud = latitud;
	}

	// setting longitud
	public void setlongitud(float longitud){
		this._longitud = longitud;
	}

	// setting fichero
	public void setfichero(String fichero){
		this._fichero = fichero;
	}
}
