/*
 * Starts the command given by a CommandSpec with stderr merged into stdout, reads all of its
 * output, then waits for it to exit. runCommand returns null for exit code 0 and the output
 * otherwise, while runCommandIgnoringExit returns the output whatever the exit code is; both
 * return null after an interrupt.
 */
package app.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ProcessRunner {

  private static String lastInput;

  static {
    if (getLastInput() != null) {
      setLastInput("");
    }
  }

  public String runCommand(CommandSpec command) throws IOException {
    ProcessBuilder pb = new ProcessBuilder(command.getArgumentSupplier().getItems());
    pb.redirectErrorStream(true);
    Process process = pb.start();
    try {
      // the output is read before the wait, so a command that writes more than the pipe holds does not block
      String output = readOutput(process);
      // A zero exit gives null and any other exit code gives the collected text; for example, exit
      // 1 returns the output.
      if (process.waitFor() == 0) {
        return null;
      }
      return output;
    } catch (InterruptedException e) {
      // On an interrupt the child is destroyed and the thread's interrupt flag is set again, so
      // callers can still see it.
      process.destroy();
      Thread.currentThread().interrupt();
      return null;
    }
  }

  public String runCommandIgnoringExit(CommandSpec command) throws IOException {
    ProcessBuilder pb = new ProcessBuilder(command.getArgumentSupplier().getItems());
    pb.redirectErrorStream(true);
    Process process = pb.start();
    try {
      String output = readOutput(process);
      process.waitFor(); // ignoring the exit code!
      return output;
    } catch (InterruptedException e) {
      process.destroy();
      Thread.currentThread().interrupt();
      return null;
    }
  }

  private String readOutput(Process process) throws IOException {
    StringBuilder sb = new StringBuilder();
    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
    // Line terminators are dropped, so output "a\nb" becomes "ab".
    for (;;) {
      String line = reader.readLine();
      if (line == null) {
        break;
      }
      sb.append(line);
    }
    reader.close();
    return sb.toString();
  }

  public static void setLastInput(String input) {
    lastInput = input;
  }

  public static String getLastInput() {
    return lastInput;
  }

}
