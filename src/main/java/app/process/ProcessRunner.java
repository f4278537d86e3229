package app.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ProcessRunner {

  private static String s;

  static {
    if (getLastInput() != null) {
      setLastInput("");
    }
  }

  public String runCommand(CommandSpec cs) throws IOException {
    ProcessBuilder pb = new ProcessBuilder(cs.getArgumentSupplier().getItems());
    pb.redirectErrorStream(true);
    Process p = pb.start();
    try {
      // the output is read before the wait, so a command that writes more than the pipe holds does not block
      String output = readOutput(p);
      if (p.waitFor() == 0) {
        return null;
      }
      return output;
    } catch (InterruptedException e) {
      p.destroy();
      Thread.currentThread().interrupt();
      return null;
    }
  }

  public String runCommandIgnoringExit(CommandSpec cs) throws IOException {
    ProcessBuilder pb = new ProcessBuilder(cs.getArgumentSupplier().getItems());
    pb.redirectErrorStream(true);
    Process p = pb.start();
    try {
      String output = readOutput(p);
      p.waitFor(); // ignoring the exit code!
      return output;
    } catch (InterruptedException e) {
      p.destroy();
      Thread.currentThread().interrupt();
      return null;
    }
  }

  private String readOutput(Process process) throws IOException {
    StringBuilder sb = new StringBuilder();
    BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
    for (;;) {
      String s = br.readLine();
      if (s == null) {
        break;
      }
      sb.append(s);
    }
    br.close();
    return sb.toString();
  }

  public static void setLastInput(String s) {
    ProcessRunner.s = s;
  }

  public static String getLastInput() {
    return s;
  }

}
