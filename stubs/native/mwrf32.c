/*
 * Stand-in for the RF35 contactless card reader library (mwrf32.dll, which CardReaderURF.RF35dll loads
 * from dll/mwrf32.dll under the working directory); not product code. It holds the functions the
 * program calls: rf_init, rf_exit, rf_reset, rf_card, rf_load_key_hex, rf_authentication, rf_read_hex,
 * rf_write_hex, rf_beep, rf_halt. The card on the reader is a file (MWRF32_CARD, default mwrf32.card
 * beside the library): first line the card's serial number in decimal, then up to 64 lines of 32 hex
 * digits, one per block (blocks not in the file are zero; each sector trailer starts as
 * FFFFFFFFFFFF FF078069 FFFFFFFFFFFF). No file means no card. Authentication compares the loaded key
 * with key A in the sector trailer; reads and writes need the block's sector authenticated; a write
 * saves the file. Return values follow the library: 0 for success, nonzero for failure; rf_init
 * returns a device number above 0.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define BLOCKS 64

static unsigned char blocks[BLOCKS][16];
static unsigned long long serial;
static unsigned char key[6];
static int authed = -1;

static void card_path(char *path, size_t size) {
    const char *env = getenv("MWRF32_CARD");
    Dl_info info;
    if (env && *env) {
        snprintf(path, size, "%s", env);
    } else if (dladdr((void *) card_path, &info) && info.dli_fname && strrchr(info.dli_fname, '/')) {
        snprintf(path, size, "%.*s/mwrf32.card", (int) (strrchr(info.dli_fname, '/') - info.dli_fname), info.dli_fname);
    } else {
        snprintf(path, size, "mwrf32.card");
    }
}

static int hex_bytes(const char *hex, unsigned char *out, int n) {
    for (int i = 0; i < n; i++) {
        unsigned int v;
        if (!hex || sscanf(hex + 2 * i, "%2x", &v) != 1) return -1;
        out[i] = (unsigned char) v;
    }
    return 0;
}

/* Loads the card from its file; 0 when a card is there. */
static int card_load(void) {
    char path[4096], line[128];
    FILE *f;
    card_path(path, sizeof path);
    f = fopen(path, "r");
    if (!f) return 1;
    memset(blocks, 0, sizeof blocks);
    for (int s = 0; s < BLOCKS / 4; s++) {
        hex_bytes("FFFFFFFFFFFFFF078069FFFFFFFFFFFF", blocks[s * 4 + 3], 16);
    }
    if (!fgets(line, sizeof line, f) || sscanf(line, "%llu", &serial) != 1 || serial == 0) {
        fclose(f);
        return 1;
    }
    for (int b = 0; b < BLOCKS && fgets(line, sizeof line, f); b++) {
        hex_bytes(line, blocks[b], 16);
    }
    fclose(f);
    return 0;
}

static int card_save(void) {
    char path[4096];
    FILE *f;
    card_path(path, sizeof path);
    f = fopen(path, "w");
    if (!f) return 1;
    fprintf(f, "%llu\n", serial);
    for (int b = 0; b < BLOCKS; b++) {
        for (int i = 0; i < 16; i++) fprintf(f, "%02X", blocks[b][i]);
        fprintf(f, "\n");
    }
    fclose(f);
    return 0;
}

int rf_init(int port, int64_t baud) {
    (void) port;
    (void) baud;
    return 1;
}

int rf_exit(int icdev) {
    (void) icdev;
    authed = -1;
    return 0;
}

int rf_reset(int icdev, int msec) {
    (void) icdev;
    (void) msec;
    authed = -1;
    return 0;
}

int rf_card(int icdev, int mode, int64_t *snr) {
    (void) icdev;
    (void) mode;
    authed = -1;
    if (card_load()) {
        if (snr) *snr = 0;
        return 1;
    }
    if (snr) *snr = (int64_t) serial;
    return 0;
}

int rf_load_key_hex(int icdev, int mode, int secnr, const char *hexkey) {
    (void) icdev;
    (void) mode;
    (void) secnr;
    return hex_bytes(hexkey, key, 6) ? 1 : 0;
}

int rf_authentication(int icdev, int mode, int secnr) {
    (void) icdev;
    (void) mode;
    if (secnr < 0 || secnr >= BLOCKS / 4 || memcmp(blocks[secnr * 4 + 3], key, 6) != 0) {
        authed = -1;
        return 1;
    }
    authed = secnr;
    return 0;
}

int rf_read_hex(int icdev, int adr, char *data) {
    (void) icdev;
    if (adr < 0 || adr >= BLOCKS || adr / 4 != authed) return 1;
    for (int i = 0; i < 16; i++) sprintf(data + 2 * i, "%02X", blocks[adr][i]);
    return 0;
}

int rf_write_hex(int icdev, int adr, const char *data) {
    unsigned char block[16];
    (void) icdev;
    if (adr < 0 || adr >= BLOCKS || adr / 4 != authed || adr == 0 || hex_bytes(data, block, 16)) return 1;
    memcpy(blocks[adr], block, 16);
    return card_save();
}

int rf_beep(int icdev, int msec) {
    (void) icdev;
    (void) msec;
    return 0;
}

int rf_halt(int icdev) {
    (void) icdev;
    authed = -1;
    return 0;
}
