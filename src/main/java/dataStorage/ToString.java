package dataStorage;

public class ToString
{
    public static final int DECIMAL_PLACES = 2;

    /**
     * Returns a printable form of value truncated to {@link ToString#DECIMAL_PLACES} places. If value is NaN then "NaN" is returned
     */
    public static String getPrintableDouble(double value)
    {
        return getPrintableDouble(value, DECIMAL_PLACES);
    }

    /**
     * Truncates rather than rounds, e.g. 3.14159 with 2 places gives "3.14" and 2.999 gives
     * "2.99"; shorter values such as 2.5 are returned unpadded.
     */
    public static String getPrintableDouble(double value, int decimalPlaces)
    {
        if (Double.isNaN(value))
        {
            return "NaN";
        }

        String valS = String.valueOf(value);

        //check if this is a BIG number like 1.456E8
        if (valS.contains("E"))
        {
            String eValS = valS.substring(valS.indexOf("E") + 1, valS.length());
            // Exponent text after "E", e.g. "1.456E8" gives 8.
            int eVal = Integer.valueOf(eValS);

            if (eVal < 0)
            {
                //if exp < 0 then this is really small, like 7.4455E-16, so return 0
                valS = "0.0";
            }
            else
            {
                //keep only one digit after the point, e.g. 1.7976931348623157E308 becomes 1.7E308
                valS = valS.substring(0, valS.indexOf(".") + 2) + "E" + eValS;
            }
        }
        else if (valS.indexOf(".") >= 0 && valS.indexOf(".") + (decimalPlaces + 1) < valS.length())
        {
            //only do this if we have more decimal places than we want
            //trim it down to desired decimalPlaces length
            valS = valS.substring(0, valS.indexOf(".") + (decimalPlaces + 1));
        }

        return valS;
    }
}
