import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the assets db<length> that WordFinder reads, from a word list with one word a line:
 * for each key, a line '|' + the word's letters uppercased the Spanish way without accents or
 * diaeresis (Ñ kept), sorted in char order, then the words that have those letters.
 * Usage: java MakeWordDatabase.java WORD_LIST OUTPUT_FOLDER
 */
public class MakeWordDatabase {
	private static final Locale SPANISH = new Locale("es", "ES");

	public static void main(String[] args) throws IOException {
		Map<Integer, Map<String, List<String>>> byLength = new TreeMap<>();
		for (String word : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
			word = word.trim();
			if (!word.isEmpty()) {
				byLength.computeIfAbsent(word.length(), n -> new TreeMap<>())
						.computeIfAbsent(key(word), k -> new ArrayList<>()).add(word);
			}
		}
		Path out = Files.createDirectories(Path.of(args[1]));
		for (Map.Entry<Integer, Map<String, List<String>>> length : byLength.entrySet()) {
			List<String> lines = new ArrayList<>();
			for (Map.Entry<String, List<String>> anagrams : length.getValue().entrySet()) {
				lines.add("|" + anagrams.getKey());
				lines.addAll(anagrams.getValue());
			}
			Files.write(out.resolve("db" + length.getKey()), lines, StandardCharsets.UTF_8);
		}
	}

	static String key(String word) {
		char[] letters = word.toUpperCase(SPANISH).toCharArray();
		for (int i = 0; i < letters.length; i++) {
			int accented = "ÁÉÍÓÚÜ".indexOf(letters[i]);
			if (accented >= 0) {
				letters[i] = "AEIOUU".charAt(accented);
			}
		}
		Arrays.sort(letters);
		return new String(letters);
	}
}
