/*
 * Supplies SimpleDateFormat patterns, among them SQL_LONG_DATE_FORMAT, which BasicDaoImpl gives
 * Gson for writing dates as text. It also has helpers that build a new formatter with the default
 * locale on each call, and a two-digit month padder.
 */
package es.zaltanex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static final String SQL_SHORT_DATE_FORMAT ="yyyy-MM-dd";
    public static final String SQL_LONG_DATE_FORMAT ="yyyy-MM-dd HH:mm:ss";

    public static final String SHORT_DATE_FORMAT ="dd/MM/yyyy";
    public static final String LONG_DATE_FORMAT ="dd/MM/yyyy HH:mm:ss";
    public static final String LONG_DATE_FORMAT_SS ="dd/MM/yyyy HH:mm";
    public static final String COMPACT_DATE_FORMAT ="yyyyMMddHHmm";


    public static final String SEP_GUION ="-";

    public static final String HOUR_DATE_FORMAT ="HH:mm";
    public static final String DAY_DATE_FORMAT ="EEEE dd MMMM"; //Domingo 05 de marzo
    public static final String DAY_SHORT_DATE_FORMAT ="dd MMM"; //03 Abr
    public static final String DAY_COMPACT_DATE_FORMAT ="dd MMM yyyy"; //03 Abr 2014
    public static final String MONTH_DATE_FORMAT = "MMMM yyyy"; //Marzo 2014
    public static final String MONTH_SHORT_DATE_FORMAT = "MMM"; //Jun

    /**
     * Each call makes its own formatter, so concurrent calls never share a SimpleDateFormat, a
     * class that is not thread-safe.
     */
    public static String formatDate(Date date, String format){

        SimpleDateFormat formatter = new SimpleDateFormat(format);

        return formatter.format(date);
    }

    /**
     * Throws ParseException when the start of the text doesn't match. For example, "05/03/2014"
     * with SHORT_DATE_FORMAT gives 5 March 2014 at local midnight.
     */
    public static Date parseDate(String date, String orgFormat) throws ParseException {
        SimpleDateFormat orgFormatter = new SimpleDateFormat(orgFormat);
        return orgFormatter.parse(date);
    }

    /**
     * 3 becomes "03" and 11 stays "11".
     */
    public static String formatoMes(int mes) {

        String res;
        if (mes < 10) {
            res = "0" + mes;
        } else {
            res = Integer.toString(mes);
        }
        return res;
    }
}
