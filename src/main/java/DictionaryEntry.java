/**
 * The result of a look-up: a word and its meaning, as findMean() gives them to the result screen.
 */
public class DictionaryEntry
{
	public String word;
	public String meaning;

	/**
	 * Neither argument is checked; a null field is painted as the text null.
	 */
	public DictionaryEntry(String word, String meaning)
	{
		this.word = word;
		this.meaning = meaning;
	}
}
