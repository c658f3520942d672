/*
 * Stand-in for TSCLIB (the label printer library that PrintBox loads as TSCLIB.dll from the working
 * directory to open the cash drawer); not product code. It holds the functions PrintBox.TscLibDll
 * calls (openport, sendcommand, closeport) plus about. It opens no port: each call is logged, one
 * line per call, to the file named by TSCLIB_LOG (default TSCLIB.log in the working directory), and
 * an ESC p command (1B 70) is logged as the drawer opening.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char port[256];

static FILE *log_open(void) {
    const char *path = getenv("TSCLIB_LOG");
    return fopen(path && *path ? path : "TSCLIB.log", "a");
}

int about(void) {
    return 1;
}

int openport(const char *printer) {
    FILE *f = log_open();
    snprintf(port, sizeof port, "%s", printer ? printer : "");
    if (!f) return 0;
    fprintf(f, "openport %s\n", port);
    fclose(f);
    return 1;
}

int sendcommand(const char *command) {
    FILE *f = log_open();
    if (!f) return 0;
    fprintf(f, "sendcommand");
    for (const unsigned char *c = (const unsigned char *) command; c && *c; c++) fprintf(f, " %02X", *c);
    if (command && command[0] == 0x1b && command[1] == 'p') fprintf(f, " -> drawer opened on %s", port);
    fprintf(f, "\n");
    fclose(f);
    return 1;
}

int closeport(void) {
    FILE *f = log_open();
    if (!f) return 0;
    fprintf(f, "closeport %s\n", port);
    fclose(f);
    port[0] = 0;
    return 1;
}
