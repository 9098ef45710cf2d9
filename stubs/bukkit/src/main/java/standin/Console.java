// Stand-in for a Minecraft server's console: started in a server folder, it loads ./plugins and
// reads one line at a time (see the README) until "stop" or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Console {
    private static final Pattern CHAT = Pattern.compile("(\\w+): (.*)");

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s [%3$s] %5$s%6$s%n");
        Host host = new Host();
        File[] plugins = new File("plugins").listFiles();
        host.load(plugins == null ? new File[0] : plugins);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
            try {
                run(host, line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        host.stop();
    }

    private static void run(Host host, String line) throws Exception {
        String[] words = line.split(" ", 3);
        Matcher chat = CHAT.matcher(line);
        if (line.isEmpty()) {
            return;
        } else if (chat.matches()) {
            host.chat(chat.group(1), chat.group(2));
        } else if (words[0].equals("join") && words.length == 2) {
            host.join(words[1]);
        } else if (words[0].equals("op") && words.length == 2) {
            host.op(words[1]);
        } else if (words[0].equals("quit") && words.length == 2) {
            host.quit(words[1]);
        } else if (words[0].equals("tab") && words.length == 3) {
            host.tab(words[1], words[2]);
        } else if (line.startsWith("time set ")) {
            // Only a plain number of ticks is read here; words that vanilla Minecraft accepts,
            // such as day or night, throw NumberFormatException, which main prints.
            host.world.setTime(Long.parseLong(words[2]));
        } else if (line.equals("list")) {
            host.getOnlinePlayers().forEach(p ->
                    host.print(p.getName() + " | " + p.getDisplayName() + " | " + p.getPlayerListName()));
        } else {
            host.command(host.console, line);
        }
    }
}
