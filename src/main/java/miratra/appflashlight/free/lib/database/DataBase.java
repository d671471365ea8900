/*
 * Wraps one SQLite database in a helper that runs SQL text built by string concatenation, returns
 * rows as joined strings, and brings the schema into line with an XML description read from the
 * app's assets. Most methods call open() to put a writable database into the shared myDB field,
 * use it, then call close(). rsCursor depends on an earlier open(). control_BD parses the XML into
 * DataBaseSQL with Simple XML, then uses ExistTable, CreateTable, ExistColumn and InsertColumn to
 * create missing tables and add missing columns. Images are stored as PNG blobs and decoded back
 * into bitmaps.
 */
package miratra.appflashlight.free.lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Node;

import miratra.appflashlight.free.lib.AsLib;

public class DataBase extends SQLiteOpenHelper
{
	private SQLiteDatabase myDB; 
	private Context context;

	/**
	 * Opening once here makes the helper create or open the file under AsLib's name and version.
	 * onCreate and onUpgrade are empty, so tables come only from control_BD.
	 */
	public DataBase(Context context) 
	{    
		super(context, AsLib.C_BD_NOMBRE, null, AsLib.C_DATABASE_VERSION);
		open();
		this.context=context;
    	close();
	}

	
	
	/**
	 * Returns true even when execSQL throws; the failure is only logged.
	 */
	public boolean cmd(String cQuery)  
	{
	    try  
	    {
	    	open();
	        myDB.execSQL(cQuery);
	        close();
	    	
	    }  
	    catch(Exception ex)  
	    {
	    	Log("cmd (Error):" +ex.getMessage());
	    }  
		return true;
	}  

	/**
	 * strColumn names the columns, separated by semicolons. Each row becomes their values joined
	 * by Separdor: with "name;type" and "," a row gives "a,b". With "()" the later values are
	 * wrapped instead, giving "a(b)".
	 */
	public ArrayList<String> rs(String sQuery,String strColumn,String Separdor)  
	{
		open();
		Cursor c=rsCursor(sQuery); 
	    String[] arrColumn=strColumn.split(";");
	    String strView="";  	    
	    ArrayList<String> queryString = new ArrayList<String>();
		int i=1;
		while (c.moveToNext())
		{//recorremos el cursor hasta que no haya más registros
			strView="";
			for(int j=0;j<arrColumn.length;j++) 
		    {
				
				if (j==0)
				{
					strView=strView+c.getString(c.getColumnIndex(arrColumn[j])) ;
				}
				else
				{
					if (Separdor=="()")
					{
						strView=strView+"("+c.getString(c.getColumnIndex(arrColumn[j])) +")" ;
					}
					else
					{
						strView=strView+Separdor+c.getString(c.getColumnIndex(arrColumn[j])) ;
					}
					
				}
				
		    }
			queryString.add(strView);
			i=i+1;
		}			
		c.close(); 
        close();
        return  queryString;
	}  

	/**
	 * Returns -1 when the query throws, so callers that test for a count above zero treat an error
	 * as no rows.
	 */
	public int rsCount(String sQuery)  
	{
		int i = -1;
		try
		{
			open();
	    	Cursor c=rsCursor(sQuery); 
			i=c.getCount();
			c.close(); 
		}
		catch (Exception ex)
		{
			Log( "Error-rsCount:" +sQuery +"-D:" +ex.getMessage());
		}
		
		return i;
	}  

	/**
	 * When strSelector is set, strSelectorText goes in as the first entry, ahead of the data rows.
	 * Returns null if the query fails before the list is created.
	 */
	public ArrayList<String> rs(String sQuery, String strColumn, String Separdor, boolean strSelector, String strSelectorText)
	{
		ArrayList<String> queryString = null; 
		try
		{
			open();
			Cursor c=rsCursor(sQuery); 
		    String[] arrColumn=strColumn.split(";");
		    String strView="";  	    
		    queryString = new ArrayList<String>();
			int i=1;
			if (strSelector){queryString.add(strSelectorText);} 
			
			while (c.moveToNext())
			{//recorremos el cursor hasta que no haya más registros
				strView="";
				for(int j=0;j<arrColumn.length;j++) 
			    {
					if (j==0)
					{
						strView=strView+c.getString(c.getColumnIndex(arrColumn[j])) ;
					}
					else
					{
							strView=strView+Separdor+c.getString(c.getColumnIndex(arrColumn[j])) ;
					}
			    }
				queryString.add(strView);
				i=i+1;
			}			
			c.close(); 
	        
	        close();
		}
		catch (Exception ex)
		{
			Log( "Error-rs:" +sQuery +"-D:" +ex.getMessage());
		}
	    return  queryString;
        
	} 	
	
	/**
	 * Passes strColumn whole, so several semicolon-separated columns come back joined by ";". An
	 * empty result makes get(0) throw, which is swallowed, so the method returns "".
	 */
	public String getSqlElement(String sQuery,String strColumn) 
	{
	   String s="";
	   try
	   {
		   if (sQuery!="" && sQuery!=null &&  strColumn!="" && strColumn!=null ) {s=rs(sQuery,strColumn,";").get(0); } else {return s;}	
	   }
	   catch (Exception ex)
	   {}
	    return s;
	}	

	/**
	 * myDB must already be open; the caller must close the returned cursor.
	 */
	public Cursor rsCursor(String sQuery) 
	{
		return myDB.rawQuery(sQuery, null); 
	}
	  
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) 
	{
	}

	public void open() 
	{
		myDB = getWritableDatabase();
	}

	@Override
	public void close() 
	{
		myDB.close();
	}

	/* FUNCIONES PARA BASE DE DATOS SQLITE */
	public String VerificatedValueBDString(String strField)
	{
		// Quotes are removed rather than escaped, so "O'Neil" becomes "ONeil".
		strField=strField.replaceAll("'", "");
		return strField;
	}
	
	public String ToSql_Varchar(String strField)
    {
		return "'"+VerificatedValueBDString(strField)+"'";
	}
	
	
	/**
	 * A value that parses as a Double is returned unchanged; anything else, null included, becomes
	 * the SQL literal NULL. For example, "3.5" stays "3.5" and "abc" becomes NULL.
	 */
	public String ToSql_numeric(String strField)
	{
		try  
	    {
			Double.valueOf (strField); 
	        
	    }  
	    catch(Exception ex)  
	    {
	    	strField="NULL";
	    }
		return strField;
	}

	/**
	 * DrFile is a path inside the app's assets. Any exception is logged and the method still
	 * returns true.
	 */
	public boolean control_BD(String DrFile)
	{
	
	    Class<DataBaseSQL> c = DataBaseSQL.class ;
		Serializer serializer = new Persister();
		int i = 0;
		int j = 0;
		try 
		{
			InputStream inputStream=context.getAssets().open(DrFile);
			DataBaseSQL dataBaseSQL =  serializer.read(c, inputStream);
			inputStream.close();
			boolean Create_Table=false;
			
			for (i =0;i< dataBaseSQL.getTables().size() ;i=i+1)
			{
				Create_Table=false;
			    
			    String NameTable=dataBaseSQL.getTables().get(i).getName();
				if (!ExistTable(NameTable)){Create_Table=true; }
			    
				for (j =0;j< dataBaseSQL.getTables().get(i).getFields().size();j=j+1)
				{
					String strFieldName=dataBaseSQL.getTables().get(i).getFields().get(j).getName();
				  	String strFieldType=dataBaseSQL.getTables().get(i).getFields().get(j).getType();
				  	
				  	// Only the first field of a missing table goes into CREATE TABLE. Clearing the
				  	// flag sends every later field through ExistColumn and ALTER TABLE. Fields id
				  	// and name on a new table T give CREATE TABLE T (id ...), then ADD COLUMN
				  	// name.
				  	if (Create_Table)
					{
						CreateTable(NameTable,strFieldName,strFieldType);
						Create_Table=false;
						Log("control_BD - CREATE TABLE(" +strFieldName +") = " +strFieldType );  
					}
				  	else
				  	{
						if (!ExistColumn(NameTable,strFieldName))
						{
							InsertColumn(NameTable,strFieldName,strFieldType);
							Log("control_BD - CREATE CHAMPS TABLE(" +strFieldName +") = " +strFieldType );  
						}
				  	}
				}
			}
		} 
		catch (IOException e1) 
		{
			Log("Error1:"+ e1.getMessage() );
		}
		catch (Exception e) 
		{
			Log("Error2:"+ e.getMessage() );
		} 
		return true;
	}

	public String getValueNode(Node node ,String nameTag)
	{
		boolean find = false;
		String valueNode = "";
		int i;
		for (i=0;(i<node.getChildNodes().getLength())&&(!find);i++)
		{
			if (node.getChildNodes().item(i).getNodeName()==nameTag) 
			{
				find = true;
			}
		}
		return valueNode;
	}
	
	
	public boolean ExistTable(String NameTable)
	{
		boolean reponse=false;
		// The lookup uses the upper-cased name, so a table is found only when it is stored under
		// that spelling.
		String strSQL="SELECT name FROM sqlite_master WHERE TYPE='table' AND NAME='"+NameTable.toUpperCase() +"'"  ;
		if (rsCount(strSQL)>0) {reponse=true;}
		return reponse;
		
	}
	public void CreateTable(String NameTable,String FirtColumn,String firtType)
	{
		String strSQL="CREATE TABLE "+NameTable+" ("+FirtColumn+" "+firtType +")";
		cmd(strSQL);
	}
	
	public  Boolean ExistColumn(String NameTable,String NameColumn)
	{
		Boolean reponse=false;
		int i=0;
		
		String strSQL="PRAGMA table_info("+NameTable+")"  ;
		
		ArrayList<String> arrColumn=rs(strSQL,"name",";");
		
		while ((i<arrColumn.size()) && ( reponse==false ))
		{
			if (arrColumn.get(i).toUpperCase().equals(NameColumn.toUpperCase())){reponse=true;}
			i=i+1;
		}
		return reponse;
	}
	
	public void InsertColumn(String NameTable,String NameColumn,String type)
	{
		// type is appended verbatim, so it may carry constraints as well as a type name.
		String strSQL="ALTER TABLE "+NameTable+" ADD COLUMN  "+NameColumn+" " +type;
		cmd(strSQL);
	}

	/**
	 * Where is a raw clause with no bound arguments. PNG is lossless, so the quality value of 100
	 * has no effect.
	 */
	public void UpdateImageBD(String table ,String field ,String Where ,Bitmap image)
	{
		try
		{
			ContentValues cv = new ContentValues();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.PNG, 100, bos);
	
			byte[] img = bos.toByteArray();
			cv.put(field, img);
			open();
			myDB.update(table, cv, Where, null);
			close();
		}
		catch (Exception ex)
		{
			Log(" UpdateImageBDe:" + ex.getMessage());
		}
	}

	public Bitmap GetImageBD (String table ,String field , String Where)
	{
		Bitmap bitmap = null;
		byte[] img =null;
		try
		{
			// The count check skips the query and returns null when no row matches.
			if(rsCount("SELECT * FROM "+table +" WHERE " + Where)>0)
			{
				String[] col=new String[]{field};
				open();
				Cursor cursor= myDB.query(table, col, Where, null, null,null, null);
				
				if (cursor != null) 
				{ 
				    cursor.moveToFirst();
				    // If several rows match, each pass overwrites img, so the last row's blob is
				    // the one decoded.
				    do 
				    {
				    	img=cursor.getBlob(cursor.getColumnIndex(field));
				    	
				    }while(cursor.moveToNext());
				    cursor.close();
				}
				close();
				// Returns null when the stored blob is null.
				bitmap = (img==null) ? null : BitmapFactory.decodeByteArray(img, 0, img.length);
			}
		}
		catch (Exception ex)
		{
			Log("GetImageBD- e:"+ ex.getMessage());
			bitmap = null;
		}
		return bitmap;
	}

	//Imprimir mensaje en el LogCat
	public void Log (String text)
	{ AsLib.Tools.Log(text) ; }  
	


}
