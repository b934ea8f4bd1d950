/**
 * The result of a look-up: a word and its meaning, as findMean() gives them to the result screen.
 */
public class e
{
	public String word;
	public String meaning;

	public e(String word, String meaning)
	{
		this.word = word;
		this.meaning = meaning;
	}
}
