/*
 * Answers the alphabet bar's lookups from the picker's map of header positions. It upper-cases the
 * letter first and returns -1 when no header has it.
 */
package im.pgy.login;

class CountryLetterLocator implements AlphabetListView.AlphabetPositionListener {
	final SelectCountryActivity activity;
	
	CountryLetterLocator(SelectCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getPositionForLetter(String letter) {
		Integer position = activity.countryPositions.get(letter.toUpperCase());
		return position != null ? position : -1;
	}
}
