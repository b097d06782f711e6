#!/usr/bin/env python3
"""Writes the stand-in art for the app's missing images into src/main/res/drawable/: one solid shape each (an XML
shape; a small PNG where the code decodes the image as a bitmap), in colours that tell the images apart. States of
one control differ in colour. Run from the project's root: python3 scripts/make-art.py
"""
import os, struct, zlib

RES = os.path.join('src', 'main', 'res', 'drawable')

# name: (shape, colour, width dp, height dp, corners) - corners: one radius, or (topLeft, topRight, bottomLeft,
# bottomRight); a size of 0 leaves the shape to fill its view
SHAPES = {
    # tutorial pages' icons (96dp), each in a deeper tone of its page's background
    'ic_tutorial_icon_first': ('oval', '#FB8C00', 96, 96, 0),
    'ic_tutorial_icon_second': ('oval', '#43A047', 96, 96, 0),
    'ic_tutorial_icon_third': ('oval', '#1E88E5', 96, 96, 0),
    'ic_tutorial_icon_forth': ('oval', '#D81B60', 96, 96, 0),
    # account screens
    'ic_account_close': ('oval', '#616161', 24, 24, 0),
    'ic_account_eye': ('oval', '#1E88E5', 24, 24, 0),
    'ic_account_eye_closed': ('rectangle', '#90A4AE', 24, 24, 4),
    'ic_account_arrow': ('rectangle', '#757575', 16, 16, (0, 0, 8, 8)),   # rounded below: its turn shows
    # notifications' small icon
    'silhouette': ('oval', '#F40009', 24, 24, 0),
    # content screens
    'content_ic_close': ('oval', '#616161', 24, 24, 0),
    'content_ic_photo': ('rectangle', '#00897B', 48, 48, 4),
    # shopping lists: new list, closed / open
    'ic_icon_new_shopping_list': ('oval', '#F40009', 40, 40, 0),
    'ic_icon_new_shopping_list_gray': ('oval', '#BDBDBD', 40, 40, 0),
    # home: menu, its entries, the chosen entry's background, video play, code fields, shopping list rows
    'ic_nav_icon_menu': ('oval', '#FFFFFF', 24, 24, 0),
    'ic_nav_icon_feed': ('rectangle', '#FB8C00', 32, 32, 8),
    'ic_nav_icon_favorites': ('rectangle', '#D81B60', 32, 32, 8),
    'ic_nav_icon_shopping_list': ('rectangle', '#43A047', 32, 32, 8),
    'ic_nav_icon_stores': ('rectangle', '#1E88E5', 32, 32, 8),
    'ic_nav_icon_promotions': ('rectangle', '#8E24AA', 32, 32, 8),
    'ic_nav_icon_how_to': ('rectangle', '#00897B', 32, 32, 8),
    'ic_nav_icon_news': ('rectangle', '#5D4037', 32, 32, 8),
    'ic_nav_icon_awards': ('rectangle', '#FFB300', 32, 32, 8),
    'ic_nav_icon_digital_prizes': ('rectangle', '#3949AB', 32, 32, 8),
    'ic_nav_icon_collective_reward': ('rectangle', '#C0CA33', 32, 32, 8),
    'ic_nav_icon_profile': ('rectangle', '#546E7A', 32, 32, 8),
    'shape_menu_background': ('rectangle', '#FFEBEE', 0, 0, 8),
    'ic_video_play': ('oval', '#F40009', 48, 48, 0),
    'shape_pin_entry': ('rectangle', '#EEEEEE', 0, 0, 4),
    'input_field_8': ('rectangle', '#E0E0E0', 0, 0, 8),
    'input_field_10': ('rectangle', '#E0E0E0', 0, 0, 8),
    'item_top_bottom': ('rectangle', '#F0F0F0', 0, 0, 8),
    'item_top': ('rectangle', '#F0F0F0', 0, 0, (8, 8, 0, 0)),
    'item_bottom': ('rectangle', '#F0F0F0', 0, 0, (0, 0, 8, 8)),
    'item_middle': ('rectangle', '#F0F0F0', 0, 0, 0),
    # loyalty: dialog pictures, reward buttons (enabled red, disabled grey)
    'check_img': ('oval', '#43A047', 72, 72, 0),
    'ic_dialog_award': ('oval', '#FFB300', 72, 72, 0),
    'ic_dialog_error': ('oval', '#E53935', 72, 72, 0),
    'ic_dialog_mail': ('oval', '#1E88E5', 72, 72, 0),
    'ic_dialog_pot': ('oval', '#8D6E63', 72, 72, 0),
    'ic_dialog_present': ('oval', '#8E24AA', 72, 72, 0),
    'ic_dialog_star': ('oval', '#FDD835', 72, 72, 0),
    'shape_background_cocacola': ('rectangle', '@color/coca_cola', 0, 0, 4),
    'shape_button_cocacola': ('rectangle', '@color/coca_cola', 0, 0, 24),
    'shape_background_gray_light22': ('rectangle', '@color/gray_light2', 0, 0, 24),
    # recipe: bookmark on / off, like on / off, comment bell on / off, difficulty hat full / empty, share, servings
    'ic_icon_bookmark_active': ('rectangle', '#F40009', 24, 24, 2),
    'ic_icon_bookmark_2': ('rectangle', '#BDBDBD', 24, 24, 2),
    'ic_icon_like': ('oval', '#F40009', 16, 16, 0),
    'like_icon_grey': ('oval', '#9E9E9E', 16, 16, 0),
    'ic_icon_bell': ('oval', '#FFA000', 24, 24, 0),
    'ic_icon_bell_crossed': ('oval', '#BDBDBD', 24, 24, 0),
    'ic_group_3': ('oval', '#FB8C00', 16, 16, 0),
    'ic_group_3_transparent': ('oval', '#FFE0B2', 16, 16, 0),
    'ic_icon_share': ('oval', '#43A047', 24, 24, 0),
    'ic_icon_minus': ('rectangle', '#757575', 24, 8, 2),
    'ic_icon_plus': ('rectangle', '#43A047', 24, 24, 4),
}

# decoded as bitmaps (the map's marker icon: BitmapDescriptorFactory.fromResource): name: (colour, size px)
BITMAPS = {
    'map_store_icon': ((0xF4, 0x00, 0x09), 48),
}


def shape_xml(shape, colour, width, height, corners):
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="%s">' % shape,
             '    <solid android:color="%s" />' % colour]
    if width:
        lines.append('    <size android:width="%ddp" android:height="%ddp" />' % (width, height))
    if isinstance(corners, tuple):
        lines.append('    <corners android:topLeftRadius="%ddp" android:topRightRadius="%ddp" '
                     'android:bottomLeftRadius="%ddp" android:bottomRightRadius="%ddp" />' % corners)
    elif corners:
        lines.append('    <corners android:radius="%ddp" />' % corners)
    lines.append('</shape>')
    return '\n'.join(lines) + '\n'


def circle_png(rgb, size):
    """A filled circle of the colour on a clear square, as an RGBA PNG."""
    rows = b''
    centre = (size - 1) / 2.0
    for y in range(size):
        row = b'\x00'
        for x in range(size):
            inside = (x - centre) ** 2 + (y - centre) ** 2 <= (size / 2.0) ** 2
            row += bytes(rgb) + (b'\xff' if inside else b'\x00')
        rows += row

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


if __name__ == '__main__':
    os.makedirs(RES, exist_ok=True)
    for name, spec in SHAPES.items():
        with open(os.path.join(RES, name + '.xml'), 'w') as out:
            out.write(shape_xml(*spec))
    for name, (rgb, size) in BITMAPS.items():
        with open(os.path.join(RES, name + '.png'), 'wb') as out:
            out.write(circle_png(rgb, size))
