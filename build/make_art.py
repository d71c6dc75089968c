#!/usr/bin/env python3
"""Makes the placeholder art once (its output is committed): one solid shape per image, as a small PNG."""
import os, struct, zlib

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'res', 'mipmap-xhdpi')

# name: (shape, colour RGB); colours tell each state apart (collected / not, praised / not, dot on / off)
ART = {
    'icon': ('square', (0xE6, 0x3C, 0x50)), 'add': ('disc', (0xE6, 0x3C, 0x50)),
    'collect': ('disc', (0xF5, 0xA6, 0x23)), 'collectblack': ('ring', (0x33, 0x33, 0x33)),
    'collectwhite': ('ring', (0xFF, 0xFF, 0xFF)), 'deafultbg': ('square', (0xCC, 0xCC, 0xCC)),
    'diangrey': ('disc', (0x99, 0x99, 0x99)), 'dianwhite': ('disc', (0xFF, 0xFF, 0xFF)),
    'gold': ('disc', (0xFF, 0xC1, 0x07)), 'hasorder': ('disc', (0x4C, 0xAF, 0x50)),
    'headdefault': ('disc', (0x90, 0xA4, 0xAE)), 'ispraised': ('disc', (0xE5, 0x39, 0x35)),
    'praise': ('ring', (0x75, 0x75, 0x75)), 'pic': ('square', (0x21, 0x96, 0xF3)),
    'picword': ('square', (0x00, 0x96, 0x88)), 'vedio': ('square', (0x9C, 0x27, 0xB0)),
}
SIZE = 48


def pixel(shape, x, y):
    d = ((x - SIZE / 2 + 0.5) ** 2 + (y - SIZE / 2 + 0.5) ** 2) ** 0.5
    if shape == 'square':
        return True
    if shape == 'disc':
        return d <= SIZE / 2 - 1
    return SIZE / 2 - 7 <= d <= SIZE / 2 - 1  # ring


def png(shape, rgb):
    rows = b''
    for y in range(SIZE):
        rows += b'\0' + b''.join(bytes(rgb) + (b'\xff' if pixel(shape, x, y) else b'\0') for x in range(SIZE))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    head = struct.pack('>IIBBBBB', SIZE, SIZE, 8, 6, 0, 0, 0)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', head) + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')


os.makedirs(OUT, exist_ok=True)
for name, (shape, rgb) in ART.items():
    with open(os.path.join(OUT, name + '.png'), 'wb') as f:
        f.write(png(shape, rgb))
