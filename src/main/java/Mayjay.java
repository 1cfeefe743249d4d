/**
 * Entry point that opens the main window titled "Mayjay", or loads the file "JMdict" from the
 * working directory and writes the cache without any window when any argument is "noui" or
 * "-noui", in any letter case.
 */
public class Mayjay {
	public static void main(String[] args)
	{
		int argIndex;
		int argCount;
		boolean ui = true;
		Dictionary dict;

		argCount = args.length;
		for (argIndex = 0; argIndex < argCount; argIndex++) {
			if ("noui".equalsIgnoreCase(args[argIndex]) ||
				"-noui".equalsIgnoreCase(args[argIndex])) {
				ui = false;				
			}
		}

		if (ui) {
			new MainFrame("Mayjay");
		} else {
			dict = new Dictionary();
			dict.loadXMLAndWriteToCache("JMdict");
		}
	}
}
