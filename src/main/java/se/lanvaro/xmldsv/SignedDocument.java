/*
 * Wraps a parsed XML document and checks its XML signature against a certificate. The constructor
 * works on a copy and finds the first element whose local name ends in Signature and the first
 * X509SubjectName element, in any namespace, and getError reports which of them is missing.
 * Validation compares the subject name with the certificate and adds a warning on mismatch. It
 * then checks the signature over the whole document and, if that fails, over each ancestor of the
 * signature element cut out as its own document, with a warning when only such a part validates.
 */
package se.lanvaro.xmldsv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SignedDocument
{
	private final Document document;
	private final Element  signatureElement;
	private final Element  subjectNameElement;

	public SignedDocument(Document document)
	{
		// Copied so that later changes during validation do not touch the caller's document.
		this.document = copy(document);
		signatureElement = getSignatureElement(this.document);
		subjectNameElement = getElement(this.document, "X509SubjectName");
	}

	private Element getSignatureElement(Document document)
	{
		Element signatureElement = null;
		// The wildcard name returns elements in document order, so the first match wins; Signature
		// matches, while SignatureValue does not.
		for (Element element : getElements(document, "*"))
		{
			if (element.getLocalName().endsWith("Signature"))
			{
				signatureElement = element;
				break;
			}
		}
		return signatureElement;
	}

	private Document copy(Document original)
	{
		DOMResult result = new DOMResult();
		try
		{
			// An identity transform into a DOM result produces an independent document, and any
			// failure is rethrown unchecked.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(original), result);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return (Document) result.getNode();
	}

	private String getElementText(Document document, String localName)
	{
		Element element = getElement(document, localName);
		return element == null ? null : element.getTextContent();
	}

	private Element getElement(Document document, String localName)
	{
		Collection<Element> elements = getElements(document, localName);
		return elements.isEmpty() ? null : elements.iterator().next();
	}

	private Collection<Element> getElements(Document document, String localName)
	{
		final LinkedList<Element> elements = new LinkedList<>();
		final NodeList nodeList = document.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			elements.add((Element) nodeList.item(i));
		}
		return elements;
	}

	public ResourceKey getError()
	{
		// The signature is checked first, so a document missing both elements reports
		// NO_SIGNATURE_ELEMENT_FOUND.
		if (signatureElement == null)
		{
			return ResourceKey.NO_SIGNATURE_ELEMENT_FOUND;
		}
		else if (subjectNameElement == null)
		{
			return ResourceKey.NO_SUBJECT_FOUND;
		}
		return null;
	}

	private Collection<SignedDocument> getPossibleSubdocuments()
	{
		LinkedList<SignedDocument> ret = new LinkedList<>();
		// Walks from the signature's parent towards the root and stops before the document
		// element; for root/a/b/Signature the candidates are b, then a.
		for (Node node = signatureElement.getParentNode(); node != null && node != document.getDocumentElement(); node = node.getParentNode())
		{
			if (node instanceof Element)
			{
				try
				{
					ret.add(new SignedDocument(createSubdocument((Element) node)));
				}
				catch (Exception e)
				{
					// Not an eligible subdocument, skip it.
				}
			}
		}
		return ret;
	}

	/**
	 * Cuts the element out as text, from the first start tag with its qualified name to the first
	 * matching end tag after it, then reparses that text with namespace awareness. If either tag
	 * is absent, start or end throws and the caller skips this candidate.
	 */
	private Document createSubdocument(Element element) throws SAXException, IOException, ParserConfigurationException
	{
		String asString = toString(element.getOwnerDocument());
		String elementName = element.getPrefix() == null ? element.getLocalName() : element.getPrefix() + ":" + element.getLocalName();
		Matcher matcher = Pattern.compile("<" + elementName, Pattern.DOTALL).matcher(asString);
		matcher.find();
		asString = asString.substring(matcher.start());
		matcher = Pattern.compile("</" + elementName + ">", Pattern.DOTALL).matcher(asString);
		matcher.find();
		asString = asString.substring(0, matcher.end());
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(asString.getBytes()));
	}

	private String toString(Document document)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
		try
		{
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(baos));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return new String(baos.toByteArray());
	}

	private boolean validateSignature(PublicKey publicKey)
	{
		Element effectiveSignatureElement = getSignatureElement(copy(document)); // Work on a copy, since the signature element gets renamed below
		// The context is built on the element found by suffix, which is then renamed to Signature,
		// keeping its namespace and prefix, so the DOM unmarshaller, which expects that local
		// name, accepts it.
		DOMValidateContext valContext = new DOMValidateContext(publicKey, effectiveSignatureElement);
		effectiveSignatureElement
				.getOwnerDocument()
				.renameNode(effectiveSignatureElement, effectiveSignatureElement.getNamespaceURI(),
						effectiveSignatureElement.getPrefix() == null ? "Signature" : effectiveSignatureElement.getPrefix() + ":Signature");
		try
		{
			return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(valContext).validate(valContext);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Something went wrong with the signature validation, this means that it is not valid. Just log error and notify about invalid signature.
			return false;
		}
	}

	protected boolean validateSignature(X509Certificate certificate, List<ResourceKey> warnings)
	{
		// Reads the text of this document's first X509SubjectName, which is null when absent and
		// then counts as a mismatch.
		String docSubjectName = getElementText(document, "X509SubjectName");
		boolean subjectNameMatches = false;
		try
		{
			// X500Principal equality compares canonical forms of the two names rather than their
			// raw text.
			subjectNameMatches = docSubjectName != null && certificate.getSubjectX500Principal().equals(new X500Principal(docSubjectName));
		}
		catch (IllegalArgumentException e)
		{
			// Not a distinguished name, so it can't match the certificate's
		}
		if (!subjectNameMatches)
		{
			// Signature check is always done, to make sure we get all warnings
			warnings.add(ResourceKey.SUBJECT_NAME_MISMATCH);
		}
		// The whole document is tried first; subdocuments are then tried starting nearest the
		// signature, and the first one that validates ends the search with a WRONG_ROOT warning.
		if (validateSignature(certificate.getPublicKey()))
		{
			return true;
		}
		for (SignedDocument subdoc : getPossibleSubdocuments())
		{
			if (subdoc.validateSignature(certificate.getPublicKey()))
			{
				warnings.add(ResourceKey.WRONG_ROOT);
				return true;
			}
		}
		return false;
	}
}
