/*
 * Holds the state shared by all panels: the chosen language, the loaded certificate, the parsed
 * signed document, and the latest validation outcome with its warnings. Each file load first
 * clears its field, then recomputes validation and notifies file listeners whether or not the load
 * worked, so the result view always reflects both current inputs. Language changes notify a
 * separate set of listeners so views can re-resolve their text. Load methods report success as
 * null and failure as a resource key naming the error.
 */
package se.lanvaro.xmldsv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;

public class Model
{
	/**
	 * Starts with the first declared language, GERMAN.
	 */
	private SupportedLanguage				currentLanguage			= SupportedLanguage.values()[0];
	private X509Certificate					certificate				= null;
	private SignedDocument					signedDocument			= null;
	private ResourceKey						validationState			= null;
	private final List<ResourceKey>			warnings				= new LinkedList<>();

	private final Collection<LanguageChangeListener>	languageChangeListeners	= new LinkedList<>();

	private final Collection<FileUpdatedListener>			fileUpdatedListeners	= new LinkedList<>();

	public interface LanguageChangeListener
	{
		public void languageChanged();
	}

	public interface FileUpdatedListener
	{
		public void fileUpdated();
	}

	public void addLanguageChangeListener(LanguageChangeListener languageChangeListener)
	{
		languageChangeListeners.add(languageChangeListener);
	}

	public void addFileUpdatedListener(FileUpdatedListener fileUpdatedListener)
	{
		fileUpdatedListeners.add(fileUpdatedListener);
	}

	public ResourceKey readCertificate(File file)
	{
		// Cleared first, so any failure below leaves no certificate and validation falls back to
		// asking for both files.
		certificate = null;
		FileInputStream is = null;
		try
		{
			is = new FileInputStream(file);
			CertificateFactory fact = CertificateFactory.getInstance("X.509");
			Certificate cer = fact.generateCertificate(is);
			// A parsed certificate of another type is rejected, and only an X.509 certificate is
			// kept.
			if (cer instanceof X509Certificate)
			{
				certificate = (X509Certificate) cer;
				return null;
			}
			else
			{
				return ResourceKey.NOT_X509;
			}
		}
		catch (CertificateException e)
		{
			return ResourceKey.ERROR_READING_CERTIFICATE;
		}
		catch (FileNotFoundException e)
		{
			return ResourceKey.FILE_NOT_FOUND;
		}
		finally
		{
			// Runs on every path, including the returns above: closeQuietly tolerates a stream
			// that never opened, and onFilesUpdated recomputes validation before the result
			// reaches the caller.
			IOUtils.closeQuietly(is);
			onFilesUpdated();
		}
	}

	public X509Certificate getCertificate()
	{
		return certificate;
	}

	public ResourceKey readXml(File file)
	{
		signedDocument = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		FileInputStream is = null;
		try
		{
			// Keep external entities and DTDs from being loaded
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			is = new FileInputStream(file);
			// The document is kept only if it has a signature element and a subject name;
			// otherwise it is dropped and the reason is returned.
			signedDocument = new SignedDocument(dbf.newDocumentBuilder().parse(is));
			ResourceKey error = signedDocument.getError();
			if (error != null)
			{
				signedDocument = null;
			}
			return error;
		}
		catch (FileNotFoundException e)
		{
			return ResourceKey.FILE_NOT_FOUND;
		}
		catch (Exception e)
		{
			return ResourceKey.ERROR_PARSING_XML;
		}
		finally
		{
			IOUtils.closeQuietly(is);
			onFilesUpdated();
		}
	}

	public SignedDocument getSignedDocument()
	{
		return signedDocument;
	}

	public SupportedLanguage getCurrentLanguage()
	{
		return currentLanguage;
	}

	public void setCurrentLanguage(SupportedLanguage currentLanguage)
	{
		this.currentLanguage = currentLanguage;
		// Listeners run in registration order, even when the language has not changed.
		for (LanguageChangeListener listener : languageChangeListeners)
		{
			listener.languageChanged();
		}
	}

	private void onFilesUpdated()
	{
		// Warnings are rebuilt from scratch on each update, and getWarnings hands out this same
		// list instance.
		warnings.clear();
		if (certificate != null && signedDocument != null)
		{
			// Validation runs only when both inputs are present: loading a document after a
			// certificate gives valid or not valid, while a failed certificate load resets the
			// state to the prompt.
			validationState = signedDocument.validateSignature(certificate, warnings) ? ResourceKey.SIGNATURE_IS_VALID : ResourceKey.SIGNATURE_IS_NOT_VALID;
		}
		else
		{
			validationState = ResourceKey.SELECT_XML_FILE_AND_CERTIFICATE;
		}
		for (FileUpdatedListener fileUpdatedListener : fileUpdatedListeners)
		{
			fileUpdatedListener.fileUpdated();
		}
	}

	public ResourceKey getValidationState()
	{
		return validationState;
	}

	public List<ResourceKey> getWarnings()
	{
		return warnings;
	}
}
