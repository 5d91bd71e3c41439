/*
 * Wraps a native PKCS#11 module, obtained from PKCS11Factory, to discover card reader slots, keep
 * the shared CardReaderList.readers list in step with them, and manage sessions, login, object
 * listing, reading and deletion on the cards in those slots. loadReaders builds the list and
 * refreshReader rebuilds one entry; later calls address a card by its index in that list or
 * through AkisCard, whose hSession field holds the open session handle, with 0 meaning none. Most
 * operations open a session on demand when hSession is 0, first releasing the card's
 * JavaSmartCardIO connection. Every native call is made while holding pkcs11DllLock, so threads
 * never enter the module concurrently through these methods. Failures are mostly logged and turned
 * into null, false or an unchanged state instead of being thrown.
 */
package BusinessLayer;

import DataLayer.AkisCard;
import DataLayer.AkisObject;
import DataLayer.CardReader;
import DataLayer.CardReaderList;

import GUILayer.CommonGUIParameters;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.logging.Level;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_SLOT_INFO;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class PKCS11Functions {

    /**
     * Single-element attribute arrays reused as in/out buffers: the attribute type is fixed here,
     * and each C_GetAttributeValue call writes the value into pValue, so a caller must copy pValue
     * out before the same template is used for the next object. loadObjects creates a fresh
     * instance per call, so the buffers are not shared between calls.
     */
    public static class Templates {
        CK_ATTRIBUTE[] tokenTemplate; /* Template for Calling C_FindObjectsInit */
        CK_ATTRIBUTE[] IDTemplate;/* Template for Calling C_GetAttributeValue for CKA_ID */
        CK_ATTRIBUTE[] labelTemplate;/* Template for Calling C_GetAttributeValue:CKA_LABEL */
        CK_ATTRIBUTE[] classTemplate;/* Template for Calling C_GetAttributeValue:CKA_CLASS */
        CK_ATTRIBUTE[] serialTemplate;/* Template for Calling C_GetAttributeValue:CKA_SERIAL_NUMBER */

        public Templates() {
            tokenTemplate = new CK_ATTRIBUTE[1];
            IDTemplate = new CK_ATTRIBUTE[1];
            labelTemplate = new CK_ATTRIBUTE[1];
            classTemplate = new CK_ATTRIBUTE[1];
            serialTemplate = new CK_ATTRIBUTE[1];

            // Only tokenTemplate carries a value, CKA_TOKEN = true, so C_FindObjectsInit matches
            // objects stored on the token and not session objects; the other templates leave
            // pValue empty for the module to fill.
            tokenTemplate[0] = new CK_ATTRIBUTE();
            tokenTemplate[0].type = PKCS11Constants.CKA_TOKEN;
            tokenTemplate[0].pValue = Boolean.TRUE;
            IDTemplate[0] = new CK_ATTRIBUTE();
            IDTemplate[0].type = PKCS11Constants.CKA_ID;
            labelTemplate[0] = new CK_ATTRIBUTE();
            labelTemplate[0].type = PKCS11Constants.CKA_LABEL;
            classTemplate[0] = new CK_ATTRIBUTE();
            classTemplate[0].type = PKCS11Constants.CKA_CLASS;
            serialTemplate[0] = new CK_ATTRIBUTE();
            serialTemplate[0].type = PKCS11Constants.CKA_SERIAL_NUMBER;

        }
    }

    public static String provider = "AKIS Smart Card CSP v1.0";
    /**
     * Guards each call into the shared PKCS11 instance; openSession and setPKCS15 also hold the
     * class monitor, which they acquire on entry, before this lock.
     */
    private static Object pkcs11DllLock = new Object();

    /**
     * Rebuilds CardReaderList.readers from scratch, adding one CardReader per slot whose slot info
     * can be read. A slot whose info is null is logged and skipped, so list positions need not
     * match slot positions: with slots 0, 1 and 2 where slot 1 fails, slot 2 lands at index 1.
     */
    public static void loadReaders() {
        CK_SLOT_INFO sinfo = null;
        CK_TOKEN_INFO tinfo = null;
        long[] slotids = null;
        PKCS11 pkcs11 = PKCS11Factory.getInstance();

        try {
            synchronized (PKCS11Functions.pkcs11DllLock) {
                // false asks for every slot, whether or not a card is inserted.
                slotids = pkcs11.C_GetSlotList(false);
            }
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            // no slot list (or no PKCS11 instance): no readers
            slotids = new long[0];
        }
        // Cleared only after the slot query, so a failed query leaves an empty list rather than
        // the previous readers.
        CardReaderList.readers.clear();
        for (int i = 0; i < slotids.length; i++) {
            tinfo = null;
            sinfo = getSlotInfo(slotids[i]);
            if (sinfo != null) {
                // Token present: token info is fetched (null if that read fails) and the card's
                // PKCS#15 state is worked out by setIsPKCS15.
                if ((sinfo.flags & PKCS11Constants.CKF_TOKEN_PRESENT) == PKCS11Constants.CKF_TOKEN_PRESENT) {
                    tinfo = getTokenInfo(slotids[i]);

                    // The slot id is narrowed to int for CardReader; readerListIndex is then set
                    // from the position the new reader took in the list.
                    CardReader cr = new CardReader(sinfo, tinfo, (int) slotids[i], 0L, 0);
                    CardReaderList.readers.add(cr);
                    int index = CardReaderList.readers.indexOf(cr);
                    cr.card.readerListIndex = index;
                    cr.card.setIsPKCS15();
                } else {
                    // Empty slot: token info stays null and the card is marked as not ICAO.
                    CardReader cr = new CardReader(sinfo, tinfo, (int) slotids[i], 0L, 0);
                    CardReaderList.readers.add(cr);
                    int index = CardReaderList.readers.indexOf(cr);
                    CardReaderList.readers.get(index).card.readerListIndex = index;
                    cr.card.isICAO = false;
                }
            } else {
                CommonGUIParameters.logger.log(Level.SEVERE, "sinfo = null");
            }
        }
    }

    /**
     * Builds a separate snapshot of all slots without touching CardReaderList.readers or querying
     * tokens, so each entry carries slot info only, which is null where getSlotInfo failed.
     * Returns null when there is no PKCS11 instance or the slot list cannot be read; if a
     * CardReader constructor throws, the partly filled array is returned with its remaining
     * entries null.
     */
    public static CardReader[] getSlotStatus() {
        CK_SLOT_INFO sinfo = null;
        long[] slotids = null;
        CardReader[] slots = null;
        PKCS11 pkcs11 = PKCS11Factory.getInstance();
        if (pkcs11 == null) {
            return null;
        }
        try {
            synchronized (PKCS11Functions.pkcs11DllLock) {
                slotids = pkcs11.C_GetSlotList(false);
            }
            slots = new CardReader[slotids.length];
            for (int i = 0; i < slotids.length; i++) {
                sinfo = getSlotInfo(slotids[i]);
                slots[i] = new CardReader(sinfo, null, (int) slotids[i], 0L, 0);
            }
            return slots;
        } catch (Exception ex) {
            if (CommonGUIParameters.logLevel > 2) {
                CommonGUIParameters.logger.log(Level.SEVERE, "C_GetSlotList: " + ex.toString());
            }
        }
        return slots;
    }

    /**
     * Returns the token info for the slot, or null after logging when the call fails; loadReaders
     * and refreshReader pass that null on to CardReader.
     */
    public static CK_TOKEN_INFO getTokenInfo(long slotid) {
        CK_TOKEN_INFO tinfo = null;
        PKCS11 pkcs11 = PKCS11Factory.getInstance();

        try {
            synchronized (PKCS11Functions.pkcs11DllLock) {
                tinfo = pkcs11.C_GetTokenInfo(slotid);
            }
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
        }
        return (tinfo);
    }

    /**
     * Same pattern as getTokenInfo for slot info; loadReaders and refreshReader treat null as a
     * slot to skip, and otherwise test CKF_TOKEN_PRESENT in its flags.
     */
    public static CK_SLOT_INFO getSlotInfo(long slotid) {
        CK_SLOT_INFO sinfo = null;

        PKCS11 pkcs11 = PKCS11Factory.getInstance();
        try {
            synchronized (PKCS11Functions.pkcs11DllLock) {
                sinfo = pkcs11.C_GetSlotInfo(slotid);
            }
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
        }
        return sinfo;
    }

    /**
     * Re-reads one slot and replaces the list entry at readerIndex with a new CardReader, carrying
     * over the old card's slot number and session handle so an open session survives the refresh.
     * If slot info cannot be read, the entry is left as it was. readerIndex must be a valid index
     * into CardReaderList.readers, otherwise get throws.
     */
    public static void refreshReader(int readerIndex) {
        CommonGUIParameters.logger.log(Level.FINE, "Reader Index: " + String.valueOf(readerIndex));

        CK_SLOT_INFO sinfo = null;
        CK_TOKEN_INFO tinfo = null;
        sinfo = null;
        tinfo = null;
        sinfo = getSlotInfo(CardReaderList.readers.get(readerIndex).card.deviceslotNo);
        if (sinfo != null) {
            if ((sinfo.flags & PKCS11Constants.CKF_TOKEN_PRESENT) == PKCS11Constants.CKF_TOKEN_PRESENT) {
                try {
                    // getTokenInfo takes the same lock again; Java monitors are reentrant, so this
                    // nesting does not block. getTokenInfo catches its own exceptions, so a failed
                    // read leaves tinfo null instead of reaching the catch below.
                    synchronized (PKCS11Functions.pkcs11DllLock) {

                        tinfo = getTokenInfo(CardReaderList.readers.get(readerIndex).card.deviceslotNo);
                    }
                    CardReader cr = new CardReader(sinfo, tinfo, CardReaderList.readers.get(readerIndex).card.deviceslotNo, CardReaderList.readers.get(readerIndex).card.hSession, readerIndex);
                    CardReaderList.readers.set(readerIndex, cr);
                    cr.card.setIsPKCS15();
                } catch (Exception ex) {
                    // Reached when building, storing or classifying the first new reader throws;
                    // the entry is rebuilt once more with the same values and classified again.
                    CardReader cr = new CardReader(sinfo, tinfo, CardReaderList.readers.get(readerIndex).card.deviceslotNo, CardReaderList.readers.get(readerIndex).card.hSession, readerIndex);
                    CardReaderList.readers.set(readerIndex, cr);
                    CommonGUIParameters.logger.log(Level.SEVERE, "C_GetTokenInfo: " + ex.toString());
                    cr.card.setIsPKCS15();
                }
            } else {
                // No token: the card is stored with null token info and its PKCS#15 state shown as
                // " - " without asking the card.
                CardReader cr = new CardReader(sinfo, tinfo, CardReaderList.readers.get(readerIndex).card.deviceslotNo, CardReaderList.readers.get(readerIndex).card.hSession, readerIndex);
                cr.card.readerListIndex = readerIndex;
                CardReaderList.readers.set(readerIndex, cr);
                cr.card.isPKCS15Active = " - ";
            }

        } else {
            CommonGUIParameters.logger.log(Level.SEVERE, "sinfo = null");
        }
    }

    /**
     * Reads the object's CKA_VALUE through getObjectValue and parses it as an X.509 certificate.
     * If no value could be read, getObjectValue returns null and the ByteArrayInputStream
     * constructor throws NullPointerException, which the first block catches, so null is returned;
     * bytes that do not parse as a certificate also yield null. A failure to close the in-memory
     * stream is only logged.
     */
    public static X509Certificate getCert(AkisObject certObject) {
        X509Certificate cert;
        byte[] certValue;
        ByteArrayInputStream inputStream;
        CertificateFactory cf;

        try {
            certValue = PKCS11Functions.getObjectValue(certObject);
            inputStream = new ByteArrayInputStream(certValue);
            cert = null;
            cf = null;
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            return null;
        }

        try {
            cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf.generateCertificate(inputStream);
        } catch (CertificateException ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            return null;
        }

        try {
            inputStream.close();
        } catch (IOException ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
        }
        return cert;
    }

    /**
     * Opens a read-write serial session on the card's slot, stores its handle in card.hSession,
     * and marks PKCS#15 as loaded and secure messaging as inactive. Nothing is attempted when the
     * card or its token info is missing, and an open failure is only logged, so callers check
     * hSession afterwards instead of a return value. Being a synchronized static method, calls to
     * it and to setPKCS15 run one at a time.
     */
    public synchronized static void openSession(int readerIndex) {
        PKCS11 pkcs11 = PKCS11Factory.getInstance();
        if (CardReaderList.readers.get(readerIndex).card == null || CardReaderList.readers.get(readerIndex).card.getTokenInfo() == null) {
            CommonGUIParameters.logger.log(Level.SEVERE, "Open Session Failed or not Attempted.");
            return;
        }
        try {
            // With no session yet, the card's JavaSmartCardIO connection is released before the
            // module is asked to open one; the same step precedes native calls in setPKCS15,
            // getObjectValue, login, logout and nesneSil.
            if (CardReaderList.readers.get(readerIndex).card.hSession == 0) {
                JavaSmartCardIO.disconnectfromCard(CardReaderList.readers.get(readerIndex).card);
            }
            synchronized (PKCS11Functions.pkcs11DllLock) {
                CardReaderList.readers.get(readerIndex).card.hSession = pkcs11.C_OpenSession(CardReaderList.readers.get(readerIndex).card.deviceslotNo, PKCS11Constants.CKF_RW_SESSION | PKCS11Constants.CKF_SERIAL_SESSION, null, null);
            }
            CardReaderList.readers.get(readerIndex).card.isSecureMessagingSessionActive = false;
            CommonGUIParameters.logger.log(Level.FINE, "Slotid: " + CardReaderList.readers.get(readerIndex).card.deviceslotNo + "  Session:" + CardReaderList.readers.get(readerIndex).card.hSession);
            CardReaderList.readers.get(readerIndex).card.isPKCS15Loaded = true;
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
        }
    }

    /**
     * Probes whether a PKCS#11 session can be opened on the card and returns true if so; a card
     * already holding a session handle counts as true at once, without touching the card. Up to
     * ten attempts are made, each opening a session, setting isPKCS15Loaded and closing the
     * session again so hSession ends at 0. When token info is null an attempt does nothing, so all
     * ten pass and false is returned. A null card returns false.
     */
    public synchronized static boolean setPKCS15(AkisCard card) {
        PKCS11 pkcs11 = PKCS11Factory.getInstance();

        int i = 0;
        boolean isPKCS15 = false;
        if (card == null) {
            return false;
        }

        boolean res = false;
        if (card.hSession != 0L) {
            res = true;
        }
        while (i < 10 && res == false) {
            i++;
            if (card.getTokenInfo() != null) {
                card.isPKCS15Loaded = false;
                try {
                    synchronized (PKCS11Functions.pkcs11DllLock) {
                        try {
                            if (card.hSession == 0) {
                                JavaSmartCardIO.disconnectfromCard(card);
                            }
                            card.hSession = pkcs11.C_OpenSession(card.deviceslotNo, PKCS11Constants.CKF_RW_SESSION | PKCS11Constants.CKF_SERIAL_SESSION, null, null);
                            card.isPKCS15Loaded = true;
                            isPKCS15 = true;
                            res = true;
                            try {
                                // The probe session is closed straight away; if closing fails, res
                                // is already true, so the loop ends with hSession still holding
                                // the probe handle.
                                pkcs11.C_CloseSession(card.hSession);
                                card.hSession = 0;
                                res = isPKCS15;
                            } catch (Exception ex) {
                                CommonGUIParameters.logger.log(Level.SEVERE, "setPKCS15, C_CloseSession: " + ex.toString());
                            }
                        } catch (Exception ex) {
                            // An open failure whose text contains this code stops the retries at
                            // once and leaves res false; other open failures are logged and the
                            // next attempt follows.
                            if (ex.toString().contains("80000006")) {
                                break;
                            }
                            CommonGUIParameters.logger.log(Level.SEVERE, "setPKCS15, C_OpenSession: " + ex.toString());
                            res = isPKCS15;
                        }
                    }

                } catch (Exception ex) {
                    // Exceptions from outside the inner try are logged only on the ninth attempt.
                    if (i == 9) {
                        CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                    }
                }
            }
        }
        if (res == false) {
            CommonGUIParameters.logger.log(Level.SEVERE, "Fail to open/close session");
        }
        return res;
    }

    /**
     * Closes the card's session if one is open; hSession is reset to 0 only after a successful
     * close, so a failed close leaves the old handle in place and is only logged.
     */
    public static void closeSession(int readerIndex) {
        PKCS11 pkcs11 = PKCS11Factory.getInstance();
        if (CardReaderList.readers.get(readerIndex).card.hSession != 0L) {
            try {
                synchronized (PKCS11Functions.pkcs11DllLock) {
                    pkcs11.C_CloseSession(CardReaderList.readers.get(readerIndex).card.hSession);
                }
                CommonGUIParameters.logger.log(Level.FINE, "Slotid: " + CardReaderList.readers.get(readerIndex).card.deviceslotNo + "Session:" + CardReaderList.readers.get(readerIndex).card.hSession);
                CardReaderList.readers.get(readerIndex).card.hSession = 0L;
            } catch (Exception ex) {
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            }
        }
    }

    /**
     * Lists the card's token objects into card.objectList, opening a session first if needed; if
     * there is still no session after that, the list is left untouched. For each handle the class
     * is read first, then ID and label and, for certificates, the serial number. Each of these
     * reads is separate, so a failed one only leaves that field unset while the object is still
     * added.
     */
    public static void loadObjects(AkisCard card) {
        PKCS11 pkcs11 = PKCS11Factory.getInstance();
        Templates templates = new Templates();
        if (card.hSession == 0L) {
            openSession(card.readerListIndex);
        }
        if (card.hSession != 0L) {
            try {
                long[] objects;
                // C_FindObjects is called once with this limit, so at most 25 objects are listed
                // and any further ones are not.
                long maxObjNum = 25L;
                synchronized (PKCS11Functions.pkcs11DllLock) {
                    // Init, find and final run under one hold of the lock, so no other call can
                    // interleave with the search; the finally ends the search even if
                    // C_FindObjects throws, after which the outer catch logs and the object list
                    // stays as it was.
                    pkcs11.C_FindObjectsInit(card.hSession, templates.tokenTemplate);
                    try {
                        objects = pkcs11.C_FindObjects(card.hSession, maxObjNum);
                    } finally {
                        pkcs11.C_FindObjectsFinal(card.hSession);
                    }
                }

                // Cleared only once the search has succeeded, so a failed search keeps the
                // previous list.
                card.objectList.clear();
                for (int i = 0; i < objects.length; i++) {

                    try {
                        synchronized (PKCS11Functions.pkcs11DllLock) {
                            pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.classTemplate);
                        }
                    } catch (Exception ex) {
                        CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        // an object whose class cannot be read is not listed, nor typed with the
                        // class of the previous object
                        continue;
                    }
                    AkisObject cardObject = new AkisObject(card, objects[i]);
                    if (templates.classTemplate[0].pValue != null) {
                        // The class comes back as a Long and is narrowed through int before being
                        // stored as a long; CKO_CERTIFICATE (1), for example, passes through
                        // unchanged.
                        Integer pval = (int) ((Long) templates.classTemplate[0].pValue).longValue();
                        cardObject.type = pval.longValue();
                    }

                    // Assigned only to objects whose class none of the branches below handles, as
                    // a fresh two-byte array.
                    byte[] defaultId = new byte[2];
                    // Public and private keys read ID and label; secret keys and data objects take
                    // the same two reads in their own branches, and certificates also read the
                    // serial number.
                    if (cardObject.type == PKCS11Constants.CKO_PUBLIC_KEY || cardObject.type == PKCS11Constants.CKO_PRIVATE_KEY) {
                        try {
                            synchronized (PKCS11Functions.pkcs11DllLock) {
                                pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.IDTemplate);
                            }
                            cardObject.ID = (byte[]) templates.IDTemplate[0].pValue;
                        } catch (Exception ex) {
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        }
                        try {
                            synchronized (PKCS11Functions.pkcs11DllLock) {
                                pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.labelTemplate);
                            }
                            cardObject.label = new String((char[]) templates.labelTemplate[0].pValue);
                        } catch (Exception ex) {
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        }
                    } else if (cardObject.type == PKCS11Constants.CKO_SECRET_KEY) {
                        try {
                            synchronized (PKCS11Functions.pkcs11DllLock) {
                                pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.IDTemplate);
                            }
                            cardObject.ID = (byte[]) templates.IDTemplate[0].pValue;
                        } catch (Exception ex) {
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        }
                        try {
                            synchronized (PKCS11Functions.pkcs11DllLock) {
                                pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.labelTemplate);
                            }
                            cardObject.label = new String((char[]) templates.labelTemplate[0].pValue);
                        } catch (Exception ex) {
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        }
                    } else if (cardObject.type == PKCS11Constants.CKO_CERTIFICATE) {
                        try {
                            synchronized (PKCS11Functions.pkcs11DllLock) {
                                pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.labelTemplate);
                            }
                            cardObject.label = new String((char[]) templates.labelTemplate[0].pValue);
                            // The label is turned into bytes one char at a time, keeping only the
                            // low eight bits, so 'A' (0x0041) becomes 0x41; these bytes are what
                            // the default-certificate comparison below uses.
                            cardObject.labelByteArray = new byte[cardObject.label.length()];
                            for (int y = 0; y < cardObject.label.length(); y++) {
                                byte b = (byte) cardObject.label.charAt(y);
                                cardObject.labelByteArray[y] = b;
                            }

                        } catch (Exception ex) {
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        }
                        try {
                            synchronized (PKCS11Functions.pkcs11DllLock) {
                                pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.IDTemplate);
                            }
                            cardObject.ID = (byte[]) templates.IDTemplate[0].pValue;
                        } catch (Exception ex) {
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        }
                        try {
                            synchronized (PKCS11Functions.pkcs11DllLock) {
                                pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.serialTemplate);
                            }
                            cardObject.serialNumber = (byte[]) templates.serialTemplate[0].pValue;
                        } catch (Exception ex) {
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        }
                        // While card.varsayilanCert is null, each certificate's label bytes are
                        // compared with the default label that AKiSFunctions reads from the card;
                        // once it is set, later certificates are compared with that object's label
                        // bytes. A match passes this object to setVarsayilanSertifika.
                        if (card.varsayilanCert == null) {
                            byte[] defaultLabel = AKiSFunctions.AKS_PKCS15_getDeafultCertificateAsByteArray(card);
                            cardObject.isVarsayilan = Arrays.equals(defaultLabel, cardObject.labelByteArray);                            
                        } else {
                            cardObject.isVarsayilan = Arrays.equals(card.varsayilanCert.labelByteArray, cardObject.labelByteArray);
                        }
                        if (cardObject.isVarsayilan) {
                            card.setVarsayilanSertifika(cardObject);
                        } 
                    } else if (cardObject.type == PKCS11Constants.CKO_DATA) {
                        try {
                            synchronized (PKCS11Functions.pkcs11DllLock) {
                                pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.IDTemplate);
                            }
                            cardObject.ID = (byte[]) templates.IDTemplate[0].pValue;
                        } catch (Exception ex) {
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        }
                        try {
                            synchronized (PKCS11Functions.pkcs11DllLock) {
                                pkcs11.C_GetAttributeValue(card.hSession, objects[i], templates.labelTemplate);
                            }
                            cardObject.label = new String((char[]) templates.labelTemplate[0].pValue);
                        } catch (Exception ex) {
                            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                        }
                    } else {
                        cardObject.ID = defaultId;
                    }
                    card.objectList.add(cardObject);
                }
            } catch (Exception ex) {
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            }
        }
    }

    /**
     * Reads the object's CKA_VALUE through its owner card's session, opening one if the owner has
     * none, and returns the raw bytes, or null when the read fails. The native call uses the
     * owner's hSession, while the JavaSmartCardIO step looks the card up in CardReaderList.readers
     * by the owner's readerListIndex.
     */
    public static byte[] getObjectValue(AkisObject cardObject) {
        if (cardObject.getOwner().hSession == 0) {
            openSession(cardObject.getOwner().readerListIndex);
        }

        PKCS11 pkcs11 = PKCS11Factory.getInstance();
        CK_ATTRIBUTE[] valueTemplate = new CK_ATTRIBUTE[1];
        valueTemplate[0] = new CK_ATTRIBUTE();
        valueTemplate[0].type = PKCS11Constants.CKA_VALUE;
        synchronized (PKCS11Functions.pkcs11DllLock) {
            try {
                if (CardReaderList.readers.get(cardObject.getOwner().readerListIndex).card.hSession == 0) {
                    JavaSmartCardIO.disconnectfromCard(CardReaderList.readers.get(cardObject.getOwner().readerListIndex).card);
                }

                pkcs11.C_GetAttributeValue(cardObject.getOwner().hSession, cardObject.getHandle(), valueTemplate);
            } catch (Exception ex) {
                // pValue is cleared, so a failed read returns null.
                valueTemplate[0].pValue = null;
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            }
        }
        return ((byte[]) valueTemplate[0].pValue);
    }

    /**
     * Logs the user in with the PIN on the card at readerIndex and returns whether login
     * succeeded. The PIN/PUK trial check runs first; if it fails, res is false and C_Login is
     * skipped, though the session steps below still run. A session is opened when none exists. On
     * success isLogin is set and the GUI reveals private objects; an already-logged-in error also
     * returns true, but leaves isLogin and the GUI as they were.
     */
    public static boolean login(String pin, int readerIndex) {
        boolean res = true;
        PKCS11 pkcs11 = PKCS11Factory.getInstance();

        if (!AKiSFunctions.checkPINPUKTrialNumber(CardReaderList.readers.get(readerIndex).card, 0, false, 0L)) {
            res = false;
        }

        try {
            // Any failure while releasing the direct connection is ignored.
            if (CardReaderList.readers.get(readerIndex).card.hSession == 0) {
                JavaSmartCardIO.disconnectfromCard(CardReaderList.readers.get(readerIndex).card);
            }
        } catch (Exception ex) {
            int i = 99;
        }
        if (CardReaderList.readers.get(readerIndex).card.hSession == 0) {
            openSession(readerIndex);
        }
        char[] PINchr = pin.toCharArray();
        if (res) {
            // Only PKCS11Exception is caught here; other exceptions from the login step reach the
            // caller.
            try {
                synchronized (PKCS11Functions.pkcs11DllLock) {
                    pkcs11.C_Login(CardReaderList.readers.get(readerIndex).card.hSession, PKCS11Constants.CKU_USER, PINchr);
                }
                CardReaderList.readers.get(readerIndex).card.isLogin = true;

                CommonGUIParameters.getInstance().revealPrivateObjects();

            } catch (PKCS11Exception ex) {
                if (ex.toString().contains("CKR_USER_ALREADY_LOGGED_IN")) {
                    res = true;
                } else {
                    // Any other login error is shown to the user. Wrong or locked PIN errors also
                    // update the trial counter with the module's error code. Then the PKCS#15
                    // state is re-read and the status text refreshed for the reader selected in
                    // the GUI, which need not be readerIndex.
                    CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_CannotLoggedIn"));
                    if (ex.toString().contains("CKR_PIN_INCORRECT") || ex.toString().contains("CKR_PIN_LOCKED")) {
                        AKiSFunctions.checkPINPUKTrialNumber(CardReaderList.readers.get(readerIndex).card, 0, true, ex.getErrorCode());
                    }
                    CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
                    CardReaderList.readers.get(readerIndex).card.setIsPKCS15();
                    CommonGUIParameters.getInstance().setPkcs15_str(CommonGUIParameters.languages.getString("Loaded"), CardReaderList.readers.get(CommonGUIParameters.selectedReaderIndex).card.isPKCS15Active);
                    res = false;
                }

            }

        }
        return (res);
    }

    /**
     * Logs the user out of the card's session, opening one first if none exists, and returns false
     * only for a PKCS#11 error other than not-logged-in. On success isLogin is cleared and private
     * objects are hidden; the not-logged-in case returns true without touching either. Exceptions
     * of other types are logged and still return true.
     */
    public static boolean logout(int readerIndex) {
        boolean res = true;
        PKCS11 pkcs11 = PKCS11Factory.getInstance();
        if (CardReaderList.readers.get(readerIndex).card.hSession == 0) {
            openSession(readerIndex);
        }
        try {
            if (CardReaderList.readers.get(readerIndex).card.hSession == 0) {
                JavaSmartCardIO.disconnectfromCard(CardReaderList.readers.get(readerIndex).card);
            }
            synchronized (PKCS11Functions.pkcs11DllLock) {
                pkcs11.C_Logout(CardReaderList.readers.get(readerIndex).card.hSession);
            }
            CardReaderList.readers.get(readerIndex).card.isLogin = false;
            CommonGUIParameters.getInstance().hidePrivateObjects();
        } catch (PKCS11Exception ex) {
            if (ex.getErrorCode() == 0x101L) { // CKR_USER_NOT_LOGGED_IN
                CommonGUIParameters.logger.log(Level.WARNING, "CKR_USER_NOT_LOGGED_IN");
                res = true;
            } else {
                res = false;
            }
            if (res == false) {
                CommonGUIParameters.getInstance().showErrorMessage(CommonGUIParameters.languages.getString("M_CannotLoggedoff") + "\n" + ex.toString());
                CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            }
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
        }
        return res;
    }

    /**
     * Destroys one object on the card by its handle and returns true on success. It requires
     * isLogin and opens a session if none exists. The object stays in card.objectList; only a
     * reload such as loadObjects drops it from the list.
     */
    public static boolean nesneSil(AkisObject cardObject, int readerIndex) {
        if (CardReaderList.readers.get(readerIndex).card.isLogin == false) {//If User is not logged in
            return false;
        }
        if (CardReaderList.readers.get(readerIndex).card.hSession == 0L) {
            openSession(readerIndex);
        }
        PKCS11 pkcs11 = PKCS11Factory.getInstance();
        try {            
            if (CardReaderList.readers.get(readerIndex).card.hSession == 0) {
                JavaSmartCardIO.disconnectfromCard(CardReaderList.readers.get(readerIndex).card);
            }
            synchronized (PKCS11Functions.pkcs11DllLock) {
                pkcs11.C_DestroyObject(CardReaderList.readers.get(readerIndex).card.hSession, cardObject.getHandle());
            }
        } catch (Exception ex) {
            CommonGUIParameters.logger.log(Level.SEVERE, ex.toString());
            return false;
        }
        return true;
    }

    /**
     * Calls nesneSil for each entry of the card's objectList in order, after checking that the
     * user is logged in. Individual results are ignored, so true is returned whenever the login
     * check passes, even if some objects were not destroyed. nesneSil does not shrink the list, so
     * the index-based loop visits every entry.
     */
    public static boolean kartSil(int readerIndex) {
        if (CardReaderList.readers.get(readerIndex).card.isLogin == false) {//If User is not logged in
            CommonGUIParameters.logger.log(Level.SEVERE, "can not login");
            return false;
        }
        for (int i = 0; i < CardReaderList.readers.get(readerIndex).card.objectList.size(); i++) {
            PKCS11Functions.nesneSil(CardReaderList.readers.get(readerIndex).card.objectList.get(i), readerIndex);
        }
        return true;
    }

}
