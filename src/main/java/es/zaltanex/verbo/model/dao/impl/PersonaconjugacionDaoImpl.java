/*
 * Loads person-conjugation rows joined to persona, so each Personaconjugacion comes back with its
 * Persona's id and name. The inherited listing code takes the SQL from consulta and passes each
 * row to instancia.
 */
package es.zaltanex.verbo.model.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.zaltanex.model.dao.impl.BasicDaoImpl;
import es.zaltanex.verbo.model.Persona;
import es.zaltanex.verbo.model.Personaconjugacion;

public class PersonaconjugacionDaoImpl extends BasicDaoImpl {

	private static final String TABLA = "personaconjugacion";

	public PersonaconjugacionDaoImpl(Context context) {
		super(context);
	}

	@Override
	public String getTable() {
		return TABLA;
	}

	@Override
	public Object instancia(Cursor c) {
		// Indexes 0 to 3 match consulta's SELECT: c.id, c.valor, p.id, p.nombre.
		Personaconjugacion item = new Personaconjugacion();
		item.setId(c.getInt(0));
		item.setValor(c.getString(1));
		Persona p = new Persona();
		p.setId(c.getInt(2));
		p.setNombre(c.getString(3));
		item.setPersona(p);
		return item;
	}

	@Override
	protected Cursor consulta(SQLiteDatabase db, String selection,
			String orderBy, String limit) {
		// Clauses are appended unchanged and only when non-null. For example, selection "p.id=2"
		// with orderBy "c.id" ends the SQL with WHERE p.id=2 ORDER BY c.id. The LEFT JOIN keeps
		// conjugations with no matching person.
		String sql = "SELECT c.id, c.valor, p.id, p.nombre FROM " + TABLA + " c"
				+ " LEFT JOIN persona p ON p.id = c.personaid ";
		if(selection != null) {
			sql += " WHERE " + selection;
		}
		if(orderBy != null) {
			sql += " ORDER BY " + orderBy;
		}
		if(limit != null) {
			sql += " LIMIT " + limit;
		}
		return db.rawQuery(sql, null);
	}
	
}
