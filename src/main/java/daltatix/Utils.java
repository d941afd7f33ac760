/*
 * Static string helper: true when a string is null or empty.
 */
package daltatix;

public class Utils
{
	private Utils()
	{
		
	}
		
	public static boolean isNullOrEmpty(String val) { return (val == null) || (val.equals("")); }
}
