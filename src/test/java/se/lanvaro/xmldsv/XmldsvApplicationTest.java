/*
 * Tests the Swing user interface. One test starts the whole application, finds its visible frame
 * and switches its language from German to English. Another checks that the result and warnings
 * panels follow the model, and a third checks that every text key resolves in every language. The
 * helpers walk the component tree and collect the texts of the buttons and labels in it.
 */
package se.lanvaro.xmldsv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class XmldsvApplicationTest
{
	/**
	 * The walk is depth-first, and a parent comes before its children, so nested panels are
	 * included.
	 */
	private static List<Component> components(Container container)
	{
		List<Component> components = new ArrayList<>();
		for (Component component : container.getComponents())
		{
			components.add(component);
			if (component instanceof Container)
			{
				components.addAll(components((Container) component));
			}
		}
		return components;
	}

	/**
	 * Only buttons and labels contribute, in tree order, and other components are skipped.
	 */
	private static List<String> texts(Container container)
	{
		List<String> texts = new ArrayList<>();
		for (Component component : components(container))
		{
			if (component instanceof AbstractButton)
			{
				texts.add(((AbstractButton) component).getText());
			}
			else if (component instanceof JLabel)
			{
				texts.add(((JLabel) component).getText());
			}
		}
		return texts;
	}

	@Test
	public void startsInGermanAndSwitchesToEnglish() throws Exception
	{
		// If more than one frame is visible, the last one found is used.
		XmldsvApplication.main(new String[0]);
		JFrame frame = null;
		for (Frame candidate : Frame.getFrames())
		{
			if (candidate.isVisible())
			{
				frame = (JFrame) candidate;
			}
		}
		assertEquals("XMLSig-Prüfer", frame.getTitle());
		assertTrue(texts(frame.getContentPane()).containsAll(
				List.of("XML-Datei öffnen", "Zertifikat wählen", "Bitte XML-Datei und Zertifikat wählen", "Ende")));
		for (Component component : components(frame.getContentPane()))
		{
			if (component instanceof AbstractButton && ((AbstractButton) component).getText().equals("English"))
			{
				// invokeAndWait runs the click on the event dispatch thread and waits for it, so
				// the assertions below see the relabelled interface.
				SwingUtilities.invokeAndWait(((AbstractButton) component)::doClick);
			}
		}
		assertEquals("XMLSig Tool", frame.getTitle());
		assertTrue(texts(frame.getContentPane()).containsAll(
				List.of("Select XML file", "Select certificate", "Please select an XML file and a certificate", "Quit")));
		// The frame is disposed so that it does not stay visible for later tests.
		frame.dispose();
	}

	@Test
	public void resultAndWarningsRowsShowTheModel() throws Exception
	{
		Model model = new Model();
		// The panels are built before the model changes, so they pass only if they update from the
		// model.
		ResultPanel resultPanel = new ResultPanel(model);
		WarningsPanel warningsPanel = new WarningsPanel(model);
		model.setCurrentLanguage(SupportedLanguage.ENGLISH);
		model.readCertificate(ModelTest.resource("certificate.pem"));
		model.readXml(ModelTest.resource("signed.xml"));
		assertTrue(texts(resultPanel).contains("The signature is valid"));
		// An empty list means the warnings panel shows no label at all while there are no
		// warnings.
		assertEquals(List.of(), texts(warningsPanel));

		model.readCertificate(ModelTest.resource("other-certificate.pem"));
		assertTrue(texts(resultPanel).contains("The signature is not valid"));
		// The heading label comes first, followed by one label per warning.
		assertEquals(List.of("Warnings: ", "Subject name mismatch"), texts(warningsPanel));
	}

	@Test
	public void everyTextResolvesInEveryLanguage()
	{
		for (SupportedLanguage language : SupportedLanguage.values())
		{
			for (ResourceKey key : ResourceKey.values())
			{
				String text = key.resolve(language);
				assertFalse(text == null || text.isBlank(), key + " in " + language);
			}
		}
	}
}
