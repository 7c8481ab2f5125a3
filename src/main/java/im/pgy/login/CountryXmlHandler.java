/*
 * A SAX handler that turns the country XML into a flat list of Country rows in document order.
 * Each key element becomes a type 1 header named by its text, and each string element becomes a
 * type 2 entry under the most recent header. Text may arrive through characters in several chunks,
 * so it is appended rather than assigned. endElement finishes the current row and adds it to the
 * list.
 */
package im.pgy.login;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.cache.tools.XmlParser;

@SuppressLint("DefaultLocale")
public class CountryXmlHandler extends XmlParser.ResultHandler<Country> {
	private Country currentSection;
	private Country currentCountry;
	private String currentTag;
	private final List<Country> countries = new ArrayList<Country>();

	@Override
	public List<Country> getResult() {
		return countries;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String temp = new String(ch, start, length);
		// Text seen before the first key element is ignored, because no header exists yet.
		if (currentTag != null && currentSection != null) {
			if ("key".equals(currentTag)) {
				if (currentSection.name != null) {
					currentSection.name = new StringBuilder().append(
							currentSection.name).append(temp).toString();
				} else {
					currentSection.name = temp;
				}

				currentSection.category = String.valueOf(currentSection.name);
			}
			if ("string".equals(currentTag)) {
				if (currentCountry != null) {
					if (currentCountry.name != null) {
						// Each chunk is upper-cased as it is appended, so the entry's whole text
						// ends up in upper case.
						currentCountry.name = new StringBuilder().append(
								currentCountry.name).append(temp).toString()
								.toUpperCase();
					} else {
						currentCountry.name = temp.toUpperCase();
					}

					// An entry's category is its header's text, which lets the Comparator keep it
					// under that header.
					currentCountry.category = StringUtils.nullToEmpty(currentSection.name);
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if ("key".equals(currentTag)) {
			countries.add(currentSection);
		} else if ("string".equals(currentTag)) {
			// the last space-separated token is the dialing code, the rest is the name
			String tmpName = currentCountry.name;
			// Example: the text "A B 44" splits into three tokens, so code becomes "44" and name
			// becomes "AB", because the tokens are joined without spaces.
			String[] strArr = tmpName.split(" ");
			currentCountry.code = strArr[strArr.length - 1];
			tmpName = "";
			for (int i = 0; i < strArr.length - 1; i++) {
				tmpName += strArr[i];
			}
			currentCountry.name = tmpName;
			countries.add(currentCountry);
			currentCountry = null;
		}
		// Clearing the tag makes characters ignore any whitespace between elements.
		currentTag = null;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		currentTag = name;

		if (name.equals("key")) {
			currentSection = new Country();
			currentSection.type = 1;
		} else if (name.equals("string")) {
			currentCountry = new Country();
			currentCountry.type = 2;
		}
	}
}
