package com.valrorex.cuatrofotosunapalabraayuda;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class WordFinder {
	private Locale spanishLocale = new Locale("es", "ES");
	private Collator collator  = Collator.getInstance(spanishLocale);
	private Context context;
	
	public WordFinder(Context context) {
		// PRIMARY strength sorts results ignoring case and accents.
		collator.setStrength(Collator.PRIMARY);
		this.context = context;
	}
	
	/**
	 * Reads asset "db<length>", where a line starting with '|' holds a key and the following lines
	 * are its words; keys must list their letters in ascending char order, since every sorted pick
	 * of that many offered letters is looked up. A missing asset yields an empty list.
	 */
	public ArrayList<String> getWords(String availableString, int stringLength) {
		ArrayList<String> results = new ArrayList<String>();
		try {
			InputStream fis = context.getAssets().open("db" + Integer.toString(stringLength));
			BufferedReader in = new BufferedReader(new InputStreamReader(fis,"UTF-8"));
			String line;
			String wordToLookUp;
			ArrayList<String> anagrams = null;
			HashMap<String, ArrayList<String>> anagramsDB = new HashMap<String, ArrayList<String>>();
			while ((line = in.readLine()) != null) {
				if (line.charAt(0)=='|') { //key found
					anagrams = new ArrayList<String>();
					anagramsDB.put(line.substring(1), anagrams);
				} else { //word (member of the previous anagram)
					anagrams.add(line);
				}
			}
			in.close();
			char availableCharacters[] = availableString.toCharArray();
			Arrays.sort(availableCharacters);
			char pick[] = new char[stringLength];
			System.arraycopy(availableCharacters, 0, pick, 0, pick.length);
			do {
			    wordToLookUp = new String(pick);
			    anagrams = anagramsDB.get(wordToLookUp);
			    if (anagrams != null) {
			    	results.addAll(anagrams);
			    }	    
			} while (nextMultisetCombination(availableCharacters, pick)); 
			Collections.sort(results, collator);
			return results;	
		} catch (IOException e) {
		}
		return results;
	}
	
    /**
     * Advances c to the next sorted k-letter pick from sorted m, returning false after the last.
     * For m = AABC and k = 2 the picks are AA, AB, AC, BC.
     */
    private boolean nextMultisetCombination(char[] m, char[] c) {
    	int n = m.length;
    	int k = c.length;

        // find position of rightmost not yet maxed out
        int j = k - 1;
        while (c[j] >= m[j + n - k])
        {
            // all the remaining positions are maxed out
            if (j == 0) {
                return false;
            }
            j--;
        }

        // find first value in m that is greater than c[j]
        int y = 0;
        while (m[y] <= c[j]) {
            y++;
        }
        // increment c[j] to the next greater value in m
        c[j] = m[y];
        y++;

        // set all c[i], i > j, with the first value in m
        // that is not less than the value assigned to its predecessor
        for (int i = j + 1; i < k; i++, y++)
        {
            c[i] = m[y];
        }

        return true;
    }
}
