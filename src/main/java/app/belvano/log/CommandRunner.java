/*
 * Runs an external command and returns its standard output as a list of lines. Output is decoded
 * with the given charset, or with the platform default when charset is null. Any failure comes
 * back wrapped in a RuntimeException.
 */
package app.belvano.log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class CommandRunner {
	public static List<String> run(String cmdline, String charset) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmdline);
			InputStream in = process.getInputStream();
			InputStreamReader reader = charset != null? 
					new InputStreamReader(in, charset) :
					new InputStreamReader(in);
			BufferedReader br = new BufferedReader(reader);
			LinkedList<String> output = new LinkedList<String>();
			
			while (true) {
				String line = br.readLine();
				if (line == null)
					break;
				output.add(line);
			}
			return output;
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		finally {
			// This runs on success and failure alike, so the child process never outlives the
			// call.
			if (process != null)
				process.destroy();
		}
	}
}
