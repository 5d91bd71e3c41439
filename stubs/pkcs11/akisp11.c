/*
 * Stand-in for the card maker's PKCS#11 module, for tests and tries: it talks to the stand-in card (stubs/card)
 * over PC/SC, the way the maker's module does (shared connection, T=1, one SCardTransmit per APDU, leave the card).
 * Build:
 *   gcc -shared -fPIC -O2 -o /usr/lib/libakisp11.so stubs/pkcs11/akisp11.c -I/usr/include/p11-kit-1 \
 *       $(pkg-config --cflags --libs libpcsclite)
 *
 * One slot per PC/SC reader. Token objects are the EFs 4001..4019 of the PKCS-15 DF; each EF holds a list of
 * attributes: type (4 bytes), length (2 bytes), value. An object's handle is its FID. PINs, counters and objects
 * live on the card; the module keeps only a cache of the objects read and, per slot, the login state and PIN.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <sys/time.h>
#include <winscard.h>
#include <p11-kit/pkcs11.h>

#define MAXSLOTS 16
#define MAXSESS 1024
#define MAXOBJ 25
#define FIRSTOBJ 0x4001
#define LASTOBJ 0x4019
#define MEMORY 65536 /* bytes the card holds for objects */
#define CKR_NO_PKCS15 0x80000006UL /* vendor code: the card has no PKCS-15 application */

#define APDU(h, r, rn, ...) apdu(h, (BYTE[]){__VA_ARGS__}, sizeof((BYTE[]){__VA_ARGS__}), r, rn)
#define ENTER pthread_mutex_lock(&mu); if (!initialized) return done(CKR_CRYPTOKI_NOT_INITIALIZED)

struct obj { CK_OBJECT_HANDLE fid; CK_ULONG len; BYTE *data; };

struct slot {
    char name[MAX_READERNAME];
    long events;                /* PC/SC insert/remove counter when last seen, -1 when absent */
    int login;
    CK_UTF8CHAR pin[16];
    CK_ULONG pinlen;
    int nobj;
    struct obj obj[MAXOBJ];     /* objects read from the card */
};

struct session {
    CK_SESSION_HANDLE h;        /* 0 = free */
    CK_SLOT_ID slot;
    CK_FLAGS flags;
    int finding, nfound, pos;
    CK_OBJECT_HANDLE found[MAXOBJ];
};

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static int initialized, hasctx, nslots;
static SCARDCONTEXT ctx;
static struct slot slots[MAXSLOTS];
static struct session sess[MAXSESS];
static CK_SESSION_HANDLE nexthandle;
static CK_BBOOL yes = CK_TRUE, no = CK_FALSE;
static CK_FUNCTION_LIST list;

static CK_RV done(CK_RV rv)
{
    pthread_mutex_unlock(&mu);
    return rv;
}

static void pad(CK_UTF8CHAR *d, const char *s, size_t n)
{
    memset(d, ' ', n);
    memcpy(d, s, strlen(s) < n ? strlen(s) : n);
}

static void flush(struct slot *s)
{
    while (s->nobj)
        free(s->obj[--s->nobj].data);
}

/* Logs the slot out and drops its cached objects. */
static void forget(struct slot *s)
{
    s->login = 0;
    s->pinlen = 0;
    memset(s->pin, 0, sizeof s->pin);
    flush(s);
}

static struct session *session(CK_SESSION_HANDLE h)
{
    int i;
    for (i = 0; h && i < MAXSESS; i++)
        if (sess[i].h == h)
            return &sess[i];
    return NULL;
}

/* Card presence from PC/SC, no APDU. A removal or a new insertion closes the slot's sessions and logs it out. */
static int present(CK_SLOT_ID id)
{
    struct slot *s = &slots[id];
    SCARD_READERSTATE rs = { .szReader = s->name, .dwCurrentState = SCARD_STATE_UNAWARE };
    int i, p = hasctx && SCardGetStatusChange(ctx, 0, &rs, 1) == SCARD_S_SUCCESS
            && (rs.dwEventState & SCARD_STATE_PRESENT);
    long ev = p ? (long)(rs.dwEventState >> 16) : -1;

    if (ev != s->events) {
        for (i = 0; i < MAXSESS; i++)
            if (sess[i].h && sess[i].slot == id)
                sess[i].h = 0;
        forget(s);
        s->events = ev;
    }
    return p;
}

static CK_RV cardconnect(CK_SLOT_ID id, SCARDHANDLE *h)
{
    DWORD proto;
    if (!present(id))
        return CKR_TOKEN_NOT_PRESENT;
    if (SCardConnect(ctx, slots[id].name, SCARD_SHARE_SHARED, SCARD_PROTOCOL_T1, h, &proto) != SCARD_S_SUCCESS)
        return CKR_DEVICE_ERROR;
    return CKR_OK;
}

/* Sends one command. Data to r (1024 bytes); returns SW or -1. */
static int apdu(SCARDHANDLE h, const BYTE *c, DWORD n, BYTE *r, DWORD *rn)
{
    *rn = 1024;
    if (SCardTransmit(h, SCARD_PCI_T1, c, n, NULL, r, rn) != SCARD_S_SUCCESS || *rn < 2) {
        *rn = 0;
        return -1;
    }
    *rn -= 2;
    return r[*rn] << 8 | r[*rn + 1];
}

/* Selects the MF, then the PKCS-15 DF by its AID; returns the second SW. */
static int selectp15(SCARDHANDLE h)
{
    BYTE r[1024];
    DWORD rn;
    APDU(h, r, &rn, 0x00, 0xA4, 0x00, 0x00, 0x02, 0x3F, 0x00, 0x00);
    return APDU(h, r, &rn, 0x00, 0xA4, 0x04, 0x00, 0x07, 'P', 'K', 'C', 'S', '-', '1', '5', 0x00);
}

static int verify(SCARDHANDLE h, const CK_UTF8CHAR *pin, CK_ULONG len)
{
    BYTE c[21] = { 0x00, 0x20, 0x00, 0x81, (BYTE)len }, r[1024];
    DWORD rn;
    memcpy(c + 5, pin, len);
    return apdu(h, c, 5 + len, r, &rn);
}

static struct obj *findobj(struct slot *s, CK_OBJECT_HANDLE fid)
{
    int i;
    for (i = 0; i < s->nobj; i++)
        if (s->obj[i].fid == fid)
            return &s->obj[i];
    return NULL;
}

static void drop(struct slot *s, CK_OBJECT_HANDLE fid)
{
    struct obj *o = findobj(s, fid);
    if (o) {
        free(o->data);
        *o = s->obj[--s->nobj];
    }
}

/* Reads EF fid of the current DF into the slot's cache; returns the SW (-1 on a bad answer). */
static int readobj(struct slot *s, SCARDHANDLE h, CK_OBJECT_HANDLE fid)
{
    BYTE r[1024], *d;
    DWORD rn, size, off;
    int sw = APDU(h, r, &rn, 0x00, 0xA4, 0x02, 0x00, 0x02, fid >> 8, fid & 0xFF, 0x00);

    if (sw != 0x9000 || rn < 6)
        return sw == 0x9000 ? -1 : sw;
    size = r[4] << 8 | r[5];
    d = malloc(size + 1);
    for (off = 0; off < size; off += rn) {
        sw = APDU(h, r, &rn, 0x00, 0xB0, off >> 8, off & 0xFF, 0x00);
        if ((sw != 0x9000 && sw != 0x6282) || rn == 0) {
            free(d);
            return sw == 0x9000 ? -1 : sw;
        }
        memcpy(d + off, r, rn < size - off ? rn : size - off);
    }
    drop(s, fid);
    s->obj[s->nobj++] = (struct obj){ fid, size, d };
    return 0x9000;
}

/* Lists the object EFs of the current DF (the PKCS-15 DF) from its DIR: FIDs and access bytes; returns their number. */
static int listobj(SCARDHANDLE h, CK_OBJECT_HANDLE *fid, BYTE *access)
{
    BYTE r[1024];
    DWORD rn, i, f, first;
    int k = 0;

    /* DIR answers at most 12 records; P1 = the first record wanted */
    for (first = 0, rn = 240; rn >= 240 && first < 240; first += 12) {
        if (APDU(h, r, &rn, 0x80, 0x18, first, 0x00, 0x00) != 0x9000)
            break;
        for (i = 0; i + 20 <= rn && k < MAXOBJ; i += 20) {
            f = r[i + 1] << 8 | r[i + 2];
            if (r[i] == 0x2F && f >= FIRSTOBJ && f <= LASTOBJ) {
                fid[k] = f;
                access[k++] = r[i + 19];
            }
        }
    }
    return k;
}

/* Reads from the card all objects the DIR of the PKCS-15 DF lists (fid 0), or only object fid.
   Private objects only while logged in; the cached PIN is verified again, as the card may have been reset. */
static CK_RV load(CK_SLOT_ID id, CK_OBJECT_HANDLE fid)
{
    struct slot *s = &slots[id];
    SCARDHANDLE h;
    CK_OBJECT_HANDLE fids[MAXOBJ];
    BYTE access[MAXOBJ];
    int i, n;
    CK_RV rv = cardconnect(id, &h);

    if (rv != CKR_OK)
        return rv;
    if (selectp15(h) != 0x9000)
        rv = CKR_DEVICE_ERROR;
    else {
        if (s->login && verify(h, s->pin, s->pinlen) != 0x9000)
            forget(s);
        if (fid)
            readobj(s, h, fid);
        else {
            flush(s);
            for (i = 0, n = listobj(h, fids, access); i < n; i++)
                if (s->login || (access[i] & 0x04))
                    readobj(s, h, fids[i]);
        }
    }
    SCardDisconnect(h, SCARD_LEAVE_CARD);
    return rv;
}

/* Finds attribute t of object o: *p and *n get the value as PKCS#11 gives it (the class converted into *ul). */
static int attr(struct obj *o, CK_ATTRIBUTE_TYPE t, void **p, CK_ULONG *n, CK_ULONG *ul)
{
    CK_ULONG i, j, l;
    BYTE *d = o->data;

    if (t == CKA_TOKEN) {
        *p = &yes;
        *n = 1;
        return 1;
    }
    for (i = 0; i + 6 <= o->len; i += 6 + l) {
        l = d[i + 4] << 8 | d[i + 5];
        if (i + 6 + l > o->len)
            break;
        if (((CK_ULONG)d[i] << 24 | d[i + 1] << 16 | d[i + 2] << 8 | d[i + 3]) != t)
            continue;
        *p = d + i + 6;
        *n = l;
        if (t == CKA_CLASS) {
            for (*ul = 0, j = 0; j < l; j++)
                *ul = *ul << 8 | d[i + 6 + j];
            *p = ul;
            *n = sizeof *ul;
        }
        return 1;
    }
    if (t == CKA_PRIVATE) {
        *p = &no;
        *n = 1;
        return 1;
    }
    return 0;
}

static int isprivate(struct obj *o)
{
    void *p;
    CK_ULONG n, ul;
    return attr(o, CKA_PRIVATE, &p, &n, &ul) && *(BYTE *)p;
}

static CK_RV unsupported(void)
{
    return CKR_FUNCTION_NOT_SUPPORTED;
}

/* Lists the PC/SC readers into found (a new context if pcscd was restarted); a new reader gets the next slot ID. */
static CK_ULONG readers(CK_SLOT_ID *found)
{
    char buf[4096], *r;
    DWORD len = sizeof buf;
    CK_ULONG k = 0;
    LONG rv;
    int i;

    rv = hasctx ? SCardListReaders(ctx, NULL, buf, &len) : SCARD_E_NO_SERVICE;
    if (rv != SCARD_S_SUCCESS && rv != SCARD_E_NO_READERS_AVAILABLE) {
        if (hasctx)
            SCardReleaseContext(ctx);
        hasctx = SCardEstablishContext(SCARD_SCOPE_SYSTEM, NULL, NULL, &ctx) == SCARD_S_SUCCESS;
        len = sizeof buf;
        rv = hasctx ? SCardListReaders(ctx, NULL, buf, &len) : SCARD_E_NO_SERVICE;
    }
    for (r = buf; rv == SCARD_S_SUCCESS && *r; r += strlen(r) + 1) {
        for (i = 0; i < nslots && strcmp(slots[i].name, r); i++)
            ;
        if (i == MAXSLOTS)
            continue;
        if (i == nslots) {
            snprintf(slots[i].name, sizeof slots[i].name, "%s", r);
            slots[nslots++].events = -1;
        }
        found[k++] = i;
    }
    return k;
}

CK_RV C_Initialize(CK_VOID_PTR args)
{
    CK_SLOT_ID found[MAXSLOTS];
    struct timeval tv;

    pthread_mutex_lock(&mu);
    if (initialized)
        return done(CKR_CRYPTOKI_ALREADY_INITIALIZED);
    if (!nexthandle) { /* session handles stay unique across reloads */
        gettimeofday(&tv, NULL);
        nexthandle = (CK_ULONG)tv.tv_sec * 1000000 + tv.tv_usec;
    }
    readers(found); /* PC/SC context, and slot IDs known before the first C_GetSlotList */
    initialized = 1;
    return done(CKR_OK);
}

CK_RV C_Finalize(CK_VOID_PTR reserved)
{
    int i;

    ENTER;
    for (i = 0; i < nslots; i++) {
        forget(&slots[i]);
        slots[i].events = -1;
    }
    memset(sess, 0, sizeof sess);
    if (hasctx)
        SCardReleaseContext(ctx);
    hasctx = initialized = 0;
    return done(CKR_OK);
}

CK_RV C_GetSlotList(CK_BBOOL tokenPresent, CK_SLOT_ID_PTR ids, CK_ULONG_PTR n)
{
    CK_SLOT_ID found[MAXSLOTS];
    CK_ULONG i, k = 0, all;

    ENTER;
    all = readers(found);
    for (i = 0; i < all; i++)
        if (!tokenPresent || present(found[i]))
            found[k++] = found[i];
    if (ids && *n < k) {
        *n = k;
        return done(CKR_BUFFER_TOO_SMALL);
    }
    if (ids)
        memcpy(ids, found, k * sizeof *found);
    *n = k;
    return done(CKR_OK);
}

CK_RV C_GetSlotInfo(CK_SLOT_ID id, CK_SLOT_INFO_PTR info)
{
    size_t l;

    ENTER;
    if (id >= (CK_SLOT_ID)nslots)
        return done(CKR_SLOT_ID_INVALID);
    /* the reader name, a NUL, then blanks: the program compares the text before the NUL with the PC/SC name */
    l = strlen(slots[id].name) < 63 ? strlen(slots[id].name) : 63;
    memset(info->slotDescription, ' ', sizeof info->slotDescription);
    memcpy(info->slotDescription, slots[id].name, l);
    info->slotDescription[l] = 0;
    pad(info->manufacturerID, "Stand-in", sizeof info->manufacturerID);
    info->flags = CKF_REMOVABLE_DEVICE | CKF_HW_SLOT | (present(id) ? CKF_TOKEN_PRESENT : 0);
    info->hardwareVersion = info->firmwareVersion = (CK_VERSION){ 1, 0 };
    return done(CKR_OK);
}

CK_RV C_GetTokenInfo(CK_SLOT_ID id, CK_TOKEN_INFO_PTR info)
{
    SCARDHANDLE h;
    BYTE r[1024], access[MAXOBJ];
    DWORD rn;
    CK_OBJECT_HANDLE fids[MAXOBJ];
    CK_ULONG used = 0;
    CK_RV rv;
    char serial[17];
    int i, n, sw;

    ENTER;
    if (id >= (CK_SLOT_ID)nslots)
        return done(CKR_SLOT_ID_INVALID);
    if ((rv = cardconnect(id, &h)) != CKR_OK)
        return done(rv);
    sw = APDU(h, r, &rn, 0x80, 0x1B, 0x00, 0x11, 0x00);
    if (sw != 0x9000 || rn < 8) {
        SCardDisconnect(h, SCARD_LEAVE_CARD);
        return done(CKR_DEVICE_ERROR);
    }
    for (i = 0; i < 8; i++)
        sprintf(serial + 2 * i, "%02X", r[i]);
    /* the free memory: what the object files on the card leave, their sizes from their FCPs */
    for (i = 0, n = selectp15(h) == 0x9000 ? listobj(h, fids, access) : 0; i < n; i++)
        if (APDU(h, r, &rn, 0x00, 0xA4, 0x02, 0x00, 0x02, fids[i] >> 8, fids[i] & 0xFF, 0x00) == 0x9000 && rn >= 6)
            used += r[4] << 8 | r[5];
    SCardDisconnect(h, SCARD_LEAVE_CARD);
    memset(info, 0, sizeof *info);
    pad(info->label, "Test Card", sizeof info->label);
    /* NUL after the name, which the program cuts at */
    memcpy(info->manufacturerID, "Stand-in Maker", 14);
    pad(info->model, "AKIS Stand-in", sizeof info->model);
    memcpy(info->serialNumber, serial, 16);
    info->flags = CKF_LOGIN_REQUIRED | CKF_USER_PIN_INITIALIZED | CKF_TOKEN_INITIALIZED;
    info->ulMaxSessionCount = info->ulMaxRwSessionCount = CK_EFFECTIVELY_INFINITE;
    info->ulSessionCount = info->ulRwSessionCount = CK_UNAVAILABLE_INFORMATION;
    info->ulMaxPinLen = 16;
    info->ulMinPinLen = 4;
    info->ulTotalPublicMemory = MEMORY;
    info->ulFreePublicMemory = MEMORY - used;
    info->ulTotalPrivateMemory = info->ulFreePrivateMemory = CK_UNAVAILABLE_INFORMATION;
    info->hardwareVersion = info->firmwareVersion = (CK_VERSION){ 1, 0 };
    memset(info->utcTime, ' ', sizeof info->utcTime);
    return done(CKR_OK);
}

CK_RV C_OpenSession(CK_SLOT_ID id, CK_FLAGS flags, CK_VOID_PTR app, CK_NOTIFY notify, CK_SESSION_HANDLE_PTR ph)
{
    SCARDHANDLE h;
    CK_RV rv;
    int i, sw;

    ENTER;
    if (id >= (CK_SLOT_ID)nslots)
        return done(CKR_SLOT_ID_INVALID);
    for (i = 0; i < MAXSESS && sess[i].h; i++)
        ;
    if (i == MAXSESS)
        return done(CKR_SESSION_COUNT);
    if ((rv = cardconnect(id, &h)) != CKR_OK)
        return done(rv);
    sw = selectp15(h);
    SCardDisconnect(h, SCARD_LEAVE_CARD);
    if (sw != 0x9000)
        return done(sw < 0 ? CKR_DEVICE_ERROR : CKR_NO_PKCS15);
    sess[i] = (struct session){ .h = nexthandle++, .slot = id, .flags = flags };
    *ph = sess[i].h;
    return done(CKR_OK);
}

CK_RV C_CloseSession(CK_SESSION_HANDLE hs)
{
    struct session *se;
    CK_SLOT_ID id;
    int i;

    ENTER;
    if (!(se = session(hs)))
        return done(CKR_SESSION_HANDLE_INVALID);
    se->h = 0;
    id = se->slot;
    for (i = 0; i < MAXSESS; i++)
        if (sess[i].h && sess[i].slot == id)
            return done(CKR_OK);
    forget(&slots[id]); /* the slot's last session: log out */
    return done(CKR_OK);
}

CK_RV C_Login(CK_SESSION_HANDLE hs, CK_USER_TYPE user, CK_UTF8CHAR_PTR pin, CK_ULONG len)
{
    struct session *se;
    struct slot *s;
    SCARDHANDLE h;
    CK_RV rv;
    int sw;

    ENTER;
    if (!(se = session(hs)))
        return done(CKR_SESSION_HANDLE_INVALID);
    s = &slots[se->slot];
    if (user != CKU_USER)
        return done(CKR_USER_TYPE_INVALID);
    if (s->login)
        return done(CKR_USER_ALREADY_LOGGED_IN);
    if (len < 4 || len > 16)
        return done(CKR_PIN_LEN_RANGE);
    if ((rv = cardconnect(se->slot, &h)) != CKR_OK)
        return done(rv);
    sw = selectp15(h) == 0x9000 ? verify(h, pin, len) : -1;
    SCardDisconnect(h, SCARD_LEAVE_CARD);
    if (sw == 0x9000) {
        flush(s);
        s->login = 1;
        memcpy(s->pin, pin, len);
        s->pinlen = len;
        return done(CKR_OK);
    }
    if (sw > 0x63C0 && sw <= 0x63CF)
        return done(CKR_PIN_INCORRECT);
    if (sw == 0x63C0 || sw == 0x6983 || sw == 0x6984)
        return done(CKR_PIN_LOCKED);
    return done(CKR_GENERAL_ERROR);
}

CK_RV C_Logout(CK_SESSION_HANDLE hs)
{
    struct session *se;

    ENTER;
    if (!(se = session(hs)))
        return done(CKR_SESSION_HANDLE_INVALID);
    if (!slots[se->slot].login)
        return done(CKR_USER_NOT_LOGGED_IN);
    forget(&slots[se->slot]);
    return done(CKR_OK);
}

CK_RV C_DestroyObject(CK_SESSION_HANDLE hs, CK_OBJECT_HANDLE ho)
{
    struct session *se;
    struct slot *s;
    SCARDHANDLE h;
    BYTE r[1024];
    DWORD rn;
    CK_RV rv;
    int sw;

    ENTER;
    if (!(se = session(hs)))
        return done(CKR_SESSION_HANDLE_INVALID);
    s = &slots[se->slot];
    if (ho < FIRSTOBJ || ho > LASTOBJ)
        return done(CKR_OBJECT_HANDLE_INVALID);
    if (!s->login)
        return done(CKR_USER_NOT_LOGGED_IN);
    if ((rv = cardconnect(se->slot, &h)) != CKR_OK)
        return done(rv);
    sw = selectp15(h);
    if (sw == 0x9000 && verify(h, s->pin, s->pinlen) != 0x9000) {
        forget(s);
        sw = 0x6982;
    }
    if (sw == 0x9000)
        sw = APDU(h, r, &rn, 0x80, 0x16, 0x02, 0x00, 0x02, ho >> 8, ho & 0xFF);
    SCardDisconnect(h, SCARD_LEAVE_CARD);
    if (sw == 0x9000) {
        drop(s, ho);
        return done(CKR_OK);
    }
    return done(sw == 0x6A82 ? CKR_OBJECT_HANDLE_INVALID : sw == 0x6982 ? CKR_USER_NOT_LOGGED_IN : CKR_DEVICE_ERROR);
}

CK_RV C_GetAttributeValue(CK_SESSION_HANDLE hs, CK_OBJECT_HANDLE ho, CK_ATTRIBUTE_PTR t, CK_ULONG n)
{
    struct session *se;
    struct slot *s;
    struct obj *o;
    void *p;
    CK_ULONG i, len, ul;
    CK_RV rv = CKR_OK;

    ENTER;
    if (!(se = session(hs)))
        return done(CKR_SESSION_HANDLE_INVALID);
    s = &slots[se->slot];
    if (!(o = findobj(s, ho)) && ho >= FIRSTOBJ && ho <= LASTOBJ) {
        load(se->slot, ho);
        o = findobj(s, ho);
    }
    if (!o || (isprivate(o) && !s->login))
        return done(CKR_OBJECT_HANDLE_INVALID);
    for (i = 0; i < n; i++) {
        if (!attr(o, t[i].type, &p, &len, &ul)) {
            t[i].ulValueLen = CK_UNAVAILABLE_INFORMATION;
            rv = CKR_ATTRIBUTE_TYPE_INVALID;
        } else if (!t[i].pValue)
            t[i].ulValueLen = len;
        else if (t[i].ulValueLen < len) {
            t[i].ulValueLen = CK_UNAVAILABLE_INFORMATION;
            rv = CKR_BUFFER_TOO_SMALL;
        } else {
            memcpy(t[i].pValue, p, len);
            t[i].ulValueLen = len;
        }
    }
    return done(rv);
}

CK_RV C_FindObjectsInit(CK_SESSION_HANDLE hs, CK_ATTRIBUTE_PTR t, CK_ULONG n)
{
    struct session *se;
    struct slot *s;
    struct obj *o;
    void *p;
    CK_ULONG j, len, ul;
    CK_RV rv;
    int i, ok;

    ENTER;
    if (!(se = session(hs)))
        return done(CKR_SESSION_HANDLE_INVALID);
    if (se->finding)
        return done(CKR_OPERATION_ACTIVE);
    s = &slots[se->slot];
    if ((rv = load(se->slot, 0)) != CKR_OK)
        return done(rv);
    se->nfound = se->pos = 0;
    for (i = 0; i < s->nobj; i++) {
        o = &s->obj[i];
        ok = s->login || !isprivate(o);
        for (j = 0; ok && j < n; j++)
            ok = attr(o, t[j].type, &p, &len, &ul) && len == t[j].ulValueLen && !memcmp(p, t[j].pValue, len);
        if (ok)
            se->found[se->nfound++] = o->fid;
    }
    se->finding = 1;
    return done(CKR_OK);
}

CK_RV C_FindObjects(CK_SESSION_HANDLE hs, CK_OBJECT_HANDLE_PTR ho, CK_ULONG max, CK_ULONG_PTR n)
{
    struct session *se;

    ENTER;
    if (!(se = session(hs)))
        return done(CKR_SESSION_HANDLE_INVALID);
    if (!se->finding)
        return done(CKR_OPERATION_NOT_INITIALIZED);
    for (*n = 0; *n < max && se->pos < se->nfound; (*n)++)
        ho[*n] = se->found[se->pos++];
    return done(CKR_OK);
}

CK_RV C_FindObjectsFinal(CK_SESSION_HANDLE hs)
{
    struct session *se;

    ENTER;
    if (!(se = session(hs)))
        return done(CKR_SESSION_HANDLE_INVALID);
    if (!se->finding)
        return done(CKR_OPERATION_NOT_INITIALIZED);
    se->finding = 0;
    return done(CKR_OK);
}

/* C_GetInfo, C_GetMechanismList and C_GetSessionInfo are not called by the program itself, but by the SunPKCS11
   provider that PKCS11Factory.renewInstance configures with this module; it fails without them. */
CK_RV C_GetInfo(CK_INFO_PTR info)
{
    ENTER;
    memset(info, 0, sizeof *info);
    info->cryptokiVersion = (CK_VERSION){ 2, 40 };
    pad(info->manufacturerID, "Stand-in Maker", sizeof info->manufacturerID);
    pad(info->libraryDescription, "Stand-in PKCS#11 module", sizeof info->libraryDescription);
    info->libraryVersion = (CK_VERSION){ 1, 0 };
    return done(CKR_OK);
}

CK_RV C_GetMechanismList(CK_SLOT_ID id, CK_MECHANISM_TYPE_PTR m, CK_ULONG_PTR n)
{
    ENTER;
    if (id >= (CK_SLOT_ID)nslots)
        return done(CKR_SLOT_ID_INVALID);
    *n = 0;
    return done(CKR_OK);
}

CK_RV C_GetSessionInfo(CK_SESSION_HANDLE hs, CK_SESSION_INFO_PTR info)
{
    struct session *se;

    ENTER;
    if (!(se = session(hs)))
        return done(CKR_SESSION_HANDLE_INVALID);
    info->slotID = se->slot;
    info->flags = se->flags;
    info->state = slots[se->slot].login ? (se->flags & CKF_RW_SESSION ? CKS_RW_USER_FUNCTIONS : CKS_RO_USER_FUNCTIONS)
            : (se->flags & CKF_RW_SESSION ? CKS_RW_PUBLIC_SESSION : CKS_RO_PUBLIC_SESSION);
    info->ulDeviceError = 0;
    return done(CKR_OK);
}

CK_RV C_GetFunctionList(CK_FUNCTION_LIST_PTR_PTR pp)
{
    CK_RV (*na)(void) = unsupported;
    char *p;

    for (p = (char *)&list.C_Initialize; p < (char *)(&list + 1); p += sizeof na)
        memcpy(p, &na, sizeof na);
    list.version = (CK_VERSION){ 2, 40 };
    list.C_Initialize = C_Initialize;
    list.C_Finalize = C_Finalize;
    list.C_GetInfo = C_GetInfo;
    list.C_GetFunctionList = C_GetFunctionList;
    list.C_GetSlotList = C_GetSlotList;
    list.C_GetSlotInfo = C_GetSlotInfo;
    list.C_GetTokenInfo = C_GetTokenInfo;
    list.C_GetMechanismList = C_GetMechanismList;
    list.C_OpenSession = C_OpenSession;
    list.C_CloseSession = C_CloseSession;
    list.C_GetSessionInfo = C_GetSessionInfo;
    list.C_Login = C_Login;
    list.C_Logout = C_Logout;
    list.C_DestroyObject = C_DestroyObject;
    list.C_GetAttributeValue = C_GetAttributeValue;
    list.C_FindObjectsInit = C_FindObjectsInit;
    list.C_FindObjects = C_FindObjects;
    list.C_FindObjectsFinal = C_FindObjectsFinal;
    *pp = &list;
    return CKR_OK;
}
