/*
 * Holds one location record in memory: its id, text fields, five integer flags, image bytes and a
 * date string. The fields are package-private, and LocationsAdapter and MainActivity read
 * _descripcion, _imagen and _id directly instead of through the getters, so renaming a field
 * affects those classes too.
 */
package com.obveria.fotoalbumgpslite;

public class Locations {
	
		int _id;
		String _descripcion;
		String _observaciones;
		String _alojamiento;
		String _bar;
		String _parking;
		/**
		 * The five flags are plain ints; nothing here limits them to particular values.
		 */
		int _agua;
		int _luz;
		int _telefono;
		int _adsl;
		int _tresg;
		/**
		 * Encoded image bytes; LocationsAdapter decodes them with BitmapFactory and shows a
		 * placeholder drawable when this is null.
		 */
		byte[] _imagen;
		String _fecha;
	
	// Empty constructor
	public Locations(){
		
	}
	// constructor
	public Locations(int id, String descripcion,String observaciones, String alojamiento,String bar,
			String parking,int luz,int agua,int telefono,int adsl,int tresg,
			byte[] imagen,String fecha){
		// The parameters take luz before agua, the reverse of the field order, so callers must
		// pass the flags in parameter order or the two values end up swapped.
		this._id = id;
		this._descripcion = descripcion;
		this._observaciones=observaciones;
		this._alojamiento=alojamiento;
		this._bar=bar;
		this._parking=parking;
		this._luz=luz;
		this._agua=agua;
		this._telefono=telefono;
		this._adsl=adsl;
		this._tresg=tresg;
		this._imagen = imagen;
		this._fecha=fecha;
		
	}
	// constructor
		public Locations(int id){
			// Only the id is set; the strings and the image stay null and the flags stay 0 until
			// the setters are called.
			this._id = id;
		
			
	}
	// getting ID
		public int getID(){
			return this._id;
		}
		
		// setting id
		public void setID(int id){
			this._id = id;
		}
		
		// getting descripcion
		public String getdescripcion(){
			return this._descripcion;
		}
		
		// setting descripcion
		public void setdescripcion(String descripcion){
			this._descripcion = descripcion;
		}
		// getting observaciones
				public String getobservaciones(){
					return this._observaciones;
				}
				
				// setting observaciones
				public void setobservaciones(String observaciones){
					this._observaciones = observaciones;
				}
				// getting alojamiento
				public String getalojamiento(){
					return this._alojamiento;
				}
				
				// setting alojamiento
				public void setalojamiento(String alojamiento){
					this._alojamiento = alojamiento;
				}
				// getting bar
				public String getbar(){
					return this._bar;
				}
				
				// setting bar
				public void setbar(String bar){
					this._bar = bar;
				}
				// getting parking
				public String getparking(){
					return this._parking;
				}
				
				// setting parking
				public void setparking(String parking){
					this._parking = parking;
				}
				// getting agua
				public int getagua(){
					return this._agua;
				}
				
				// setting agua
				public void setagua(int agua){
					this._agua = agua;
				}
				// getting luz
				public int getluz(){
					return this._luz;
				}
				
				// setting luz
				public void setluz(int luz){
					this._luz = luz;
				}
				// getting telefono
				public int gettelefono(){
					return this._telefono;
				}
				
				// setting telefono
				public void settelefono(int telefono){
					this._telefono = telefono;
				}
				// getting adsl
				public int getadsl(){
					return this._adsl;
				}
				
				// setting adsl
				public void setadsl(int adsl){
					this._adsl = adsl;
				}
				// getting tresg
				public int gettresg(){
					return this._tresg;
				}
				
				// setting tresg
				public void settresg(int  tresg){
					this._tresg = tresg;
				}
				// getting image
				public byte[] getImage(){
					// Returns the stored array itself, so changes made through it alter this
					// record.
					return this._imagen;
				}
				
				// setting image
				public void setImage(byte[] imagen){
					this._imagen = imagen;
				}
				public void setfecha(String fecha){
					this._fecha=fecha;
				}
				
}
