package melvazo;

/**
 * A listener sur une GTable.
 */
public interface ClicDebrancheListener
{

	/**
	 * Carries no event data; implementers learn only that a click happened.
	 */
	public void someoneClickedTable();
}
