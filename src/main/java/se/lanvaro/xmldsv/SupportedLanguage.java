/*
 * Languages the interface can show, each with a flag icon, its UI strings and a cache of
 * per-language resource files, loaded from the classpath when the enum initialises. Resource names
 * are formed by inserting the locale suffix before the file extension, and GERMAN uses no suffix.
 */
package se.lanvaro.xmldsv;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.apache.commons.io.IOUtils;

public enum SupportedLanguage
{
	GERMAN("", "/german_icon.png"), ENGLISH("_en", "/english_icon.png");

	private final ImageIcon				icon;
	private final Properties			strings;
	private final HashMap<String, String>	resourcesByNames;
	private final String				localeSuffix;

	private SupportedLanguage(String localeSuffix, String iconResourceName)
	{
		this.localeSuffix = localeSuffix;
		icon = new ImageIcon(TopPanel.class.getResource(iconResourceName));
		strings = new Properties();
		// Loads /ui_strings.properties for GERMAN and /ui_strings_en.properties for ENGLISH, and
		// any failure here aborts enum initialisation.
		try (InputStream stream = SupportedLanguage.class.getResourceAsStream("/ui_strings" + localeSuffix + ".properties"))
		{
			strings.load(stream);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		resourcesByNames = new HashMap<>();
	}

	public ImageIcon getIcon()
	{
		return icon;
	}

	public Properties getStrings()
	{
		return strings;
	}

	public String getFile(String baseFileName)
	{
		// The base name must contain a dot: about_dialog.html with suffix _en becomes
		// /about_dialog_en.html. Each resource is read as UTF-8 once and then served from the map.
		int dotIndex = baseFileName.lastIndexOf('.');
		String resourceName = "/" + baseFileName.substring(0, dotIndex) + localeSuffix + baseFileName.substring(dotIndex);
		String cachedValue = resourcesByNames.get(resourceName);
		if (cachedValue == null)
		{
			try
			{
				cachedValue = IOUtils.toString(SupportedLanguage.class.getResource(resourceName), StandardCharsets.UTF_8);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
			resourcesByNames.put(resourceName, cachedValue);
		}
		return cachedValue;
	}
}
