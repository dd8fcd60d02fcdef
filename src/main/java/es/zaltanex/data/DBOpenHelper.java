/*
 * Creates the app's SQLite database on first open by running two raw SQL resources: the table
 * script first, then the data script. One helper is kept in a static field and handed out by
 * getInstance. Script lines are joined until the text ends in a semicolon, and then that statement
 * is executed. Before Jelly Bean, INSERT statements are split into one statement per row.
 * checkDataBase reports whether the database file can be opened read-only.
 */
package es.zaltanex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import es.zaltanex.verbo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBOpenHelper extends SQLiteOpenHelper {

  private static final int DATABASE_VERSION = 1;
  private static DBOpenHelper dbOpen = null;
  public static final String ENCODING = "UTF-8";

  private Context context;

  private DBOpenHelper(final Context context) {
    super(context, context.getString(R.string.db_name), null, DATABASE_VERSION);
    // The constructor stores itself in the static field, so getInstance only has to call new; the
    // first caller's context is the one kept.
    dbOpen = this;
    this.context = context;
  }

  public static DBOpenHelper getInstance(final Context context) {
    if (dbOpen == null) {
      new DBOpenHelper(context);
    }
    return dbOpen;

  }

  @Override
  public void onCreate(final SQLiteDatabase db) {
    try {
      // Tables are created before the data is loaded. ejecutar prints and swallows its own errors,
      // so onCreate finishes even if a script fails.
      ejecutar(db, R.raw.tablas);
      ejecutar(db, R.raw.datos);
    } catch (final Exception ex) {
      ex.printStackTrace();
    }
  }

  private void ejecutar(final SQLiteDatabase db, final int script) {
    InputStream is = null;
    try {
      is = context.getResources().openRawResource(script);
      procesar(db, is);
    } catch (final Exception e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (final IOException ex) {
          ex.printStackTrace();
        }
      }
    }

  }

  /**
   * Procesar fichero.
   * <p>
   * Ejecuta un conjunto de Script sqlite leidos por un InputStream; cada sentencia debe terminar en <code>;</code>
   * y puede ocupar varias lineas.
   * 
   * @param db Instancia de la base de datos.
   * @param is Instancia del fichero de entrada
   * @throws IOException Error al leer el fichero.
   */
  private void procesar(final SQLiteDatabase db, final InputStream is) throws IOException {
    final BufferedReader br = new BufferedReader(new InputStreamReader(is, ENCODING));
    String sql = "";
    String linea = br.readLine();

    while (linea != null) {
      try {
        // Lines are joined with no separator, so a statement spread over several lines needs its
        // own spacing at the line ends.
        sql += linea;
        if (sql.endsWith(";")) {
          if (sql.startsWith("INSERT") && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ejecutar(db, sql);
          } else {
            db.execSQL(sql);
          }
          sql = "";
        }
      } catch (final Exception ex) {
        ex.printStackTrace();
        // A failed statement is printed and discarded, and reading goes on with the next line.
        sql = "";
      }
      linea = br.readLine();
    }
  }

  private void ejecutar(final SQLiteDatabase db, final String sql) {
    final String values = "VALUES";
    // Example: for INSERT INTO t VALUES(1,'a'),(2,'b'); the prefix is INSERT INTO t VALUES, and
    // the rest splits on "),"  into (1,'a' and (2,'b');. The first statement run is INSERT INTO t
    // VALUES(1,'a').
    final String insert = sql.substring(0, sql.indexOf(values) + values.length());
    final String[] result = sql.substring(sql.indexOf(values) + values.length()).split("[)][,]");

    for (final String tmp : result) {
      if (tmp.length() > 0) {
        db.execSQL(insert + tmp + ")");
      }
    }
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

  }

  public boolean checkDataBase() {
    SQLiteDatabase checkDB = null;
    try {
      // Opening the file read-only from db_path plus db_name shows whether it exists and is
      // readable. An SQLiteException leaves checkDB null, which gives false.
      checkDB = SQLiteDatabase.openDatabase(context.getString(R.string.db_path) + context.getString(R.string.db_name),
          null, SQLiteDatabase.OPEN_READONLY);
    } catch (final SQLiteException e) {
    }
    if (checkDB != null) {
      checkDB.close();
    }
    return checkDB != null;
  }

}
