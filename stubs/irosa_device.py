#!/usr/bin/env python3
"""Stand-in for the IROSA devices on a serial port; it is not part of the program.

It opens a pseudo-terminal, links it at the given path and speaks the device's line protocol
there, so that IROSAconnect's own serial code runs against it unchanged:

    python3 stubs/irosa_device.py junior   /tmp/ttyIROSA0   # IROSA JUNIORplus receiver box
    python3 stubs/irosa_device.py proflash /tmp/ttyIROSA0   # IROSA PROflash (pistol) receiver box
    python3 stubs/irosa_device.py display  /tmp/ttyIROSA1   # biathlon scoreboard

Start IROSAconnect with -Dgnu.io.rxtx.SerialPorts=/tmp/ttyIROSA0:/tmp/ttyIROSA1 so that these
paths are listed as ports. The box answers the firmware query and every setting command, and
keeps the values set. Hits are typed on standard input, one a line:

    junior:   treffer CODE [US]         a hit, CODE a 4-digit position code such as 00F8
              schuss NR CODE [US]       a biathlon hit on target NR (1..5)
              fehl NR CODE [US]         a biathlon miss on target NR
    proflash: treffer LEFT RIGHT [US]   a hit seen by the left and right sensor LEFT, RIGHT (0..63)

Any other typed line is sent as it is. The display prints its five lamps (X lit, o dark)
after each command.
Lines go out ISO-8859-1 encoded and end in a line feed, as the device sends them.
"""
import os
import re
import select
import signal
import sys
import tty

FIRMWARE = {"junior": ("#F", "IROSA JUNIORplus V2.1"), "proflash": ("1?F", "IROSA Pistole PROflash V1.3")}


class Device:
    def __init__(self, kind, master):
        self.kind = kind
        self.master = master
        self.values = {}
        self.lamps = set()

    def send(self, line):
        os.write(self.master, (line + "\n").encode("iso-8859-1"))

    def command(self, cmd):
        """Answers one command that the program sent."""
        if self.kind == "display":
            # "off" clears the five lamps, "on00" to "on04" light lamp 1 to 5
            if cmd == "off":
                self.lamps = set()
            elif re.fullmatch(r"on0[0-4]", cmd):
                self.lamps.add(int(cmd[2:]))
            else:
                return
            print("Anzeige: " + "".join("X" if lamp in self.lamps else "o" for lamp in range(5)), flush=True)
            return
        query, firmware = FIRMWARE[self.kind]
        if cmd == query:
            # the box answers its own kind's query only: "#F" the JUNIORplus, "1?F" the PROflash
            self.send(firmware)
            return
        reply = self.junior(cmd) if self.kind == "junior" else self.proflash(cmd)
        if reply:
            self.send(reply)

    def junior(self, cmd):
        m = re.fullmatch(r"\$([123]):(\d{3})", cmd)
        if m:
            key, value = m.group(1), m.group(2)
            if key == "3" and int(value) > 100:
                return "Der Wert muß zwischen 0 und 100 liegen. Einstellung wiederholen!"
            self.values[key] = value
            if key == "1":
                return "Treffer werden für %s/10 Sekunden angezeigt!" % value
            if key == "2":
                return "Akku-Spannungs-Anzeige für %s/10 Sekunden!" % value
            if int(value) == 0:
                return "Die automatische Abschaltung bei Inaktivität wurde deaktiviert."
            return "Das Gerät schaltet nach %sMinuten ohne Aktivität ab!" % value
        modes = {"#0": "Betriebs als Zielscheibe.", "#1": "Betriebs als Biathlonscheibe stehend.",
                 "#2": "Betriebs als Biathlonscheibe liegend."}
        if cmd in modes:
            self.values["mode"] = cmd
            return modes[cmd]
        if cmd == "#W":
            return "Einstellungen im Setup gespeichert."
        return None

    def proflash(self, cmd):
        m = re.fullmatch(r"2\$([124]):([0-9a-fA-F]{2})", cmd)
        if m:
            key, value = m.group(1), int(m.group(2), 16)
            self.values[key] = value
            if key == "1":
                return "Treffer werden für 0x%X/32 Sekunden angezeigt!" % value
            if key == "2":
                return "Akku-Spannungs-Anzeige für 0x%X/32 Sekunden angezeigt!" % value
            if value == 0:
                return "Die automatische Abschaltung im StandBy-Betrieb wurde deaktiviert."
            return "Das Gerät schaltet nach 0x%X Minuten im StandBy-Betrieb ab!" % value
        if cmd == "0#W":
            return "Die Einstellungen wurden gespeichert."
        return None

    def typed(self, text):
        """Turns a typed hit into the device's line."""
        words = text.split()
        if not words:
            return
        try:
            if self.kind == "junior" and words[0] == "treffer" and len(words) in (2, 3):
                self.send(junior_hit(words[1], int(words[2]) if len(words) == 3 else 120))
            elif self.kind == "junior" and words[0] in ("schuss", "fehl") and len(words) in (3, 4):
                self.send(biathlon_hit(int(words[1]), words[0] == "fehl", words[2],
                                       int(words[3]) if len(words) == 4 else 120))
            elif self.kind == "proflash" and words[0] == "treffer" and len(words) in (3, 4):
                self.send(proflash_hit(int(words[1]), int(words[2]), int(words[3]) if len(words) == 4 else 150))
            else:
                self.send(text)
        except ValueError:
            print("Eingabe nicht verstanden: " + text, file=sys.stderr, flush=True)


def junior_hit(code, micro_sec):
    # microseconds at [16,20), the five position codes at 29, 38, 47, 56 and 65
    line = "Treffer für".ljust(16) + "%04d" % micro_sec + " us Pos: "
    line += "  -  ".join([code.upper()] * 5)
    return line + " , Treffer ok"


def biathlon_hit(number, miss, code, micro_sec):
    # target number at [11,13); "Fehlschuß" moves the later fields 2 to the right
    line = "Schuss Nr: %02d" % number + (" Fehlschuß" if miss else " Treffer").ljust(18 + (2 if miss else 0))
    line += "%04d" % micro_sec + " us Pos:".ljust(9)
    return line + "     ".join([code.upper()] * 5)


def proflash_hit(left, right, micro_sec):
    # the line reports 63 minus the sensor index, and the sensors' bits as 16 hex digits each
    return "Treffer von %3d us:02:%d-%d: L=%016X R=%016X" % (micro_sec, 63 - left, 63 - right, 1 << left, 1 << right)


def main():
    if len(sys.argv) != 3 or sys.argv[1] not in ("junior", "proflash", "display"):
        sys.exit(__doc__)
    kind, path = sys.argv[1], sys.argv[2]
    master, slave = os.openpty()
    tty.setraw(slave)
    if os.path.lexists(path):
        os.remove(path)
    os.symlink(os.ttyname(slave), path)
    device = Device(kind, master)
    signal.signal(signal.SIGTERM, lambda *args: sys.exit(0))
    print("%s an %s (%s)" % (kind, path, os.ttyname(slave)), flush=True)
    received = {master: b"", 0: b""}
    inputs = [master, 0]
    try:
        while True:
            ready, _, _ = select.select(inputs, [], [])
            for fd in ready:
                data = os.read(fd, 1024)
                if not data:
                    inputs.remove(fd)
                received[fd] += data
                while b"\n" in received[fd]:
                    line, received[fd] = received[fd].split(b"\n", 1)
                    if fd == master:
                        device.command(line.decode("iso-8859-1").strip())
                    else:
                        device.typed(line.decode("utf-8").strip())
    finally:
        os.remove(path)


if __name__ == "__main__":
    main()
