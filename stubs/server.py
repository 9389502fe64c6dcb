#!/usr/bin/env python3
# Stand-in for the movie catalogue API, Google's OAuth device flow, userinfo and
# Drive (appDataFolder), and the app's update manifest, for runs and tests on this
# machine. Answers are computed from data.json and the request; device codes,
# tokens and Drive files live in memory. Usage: python3 stubs/server.py [port]
import html, json, re, secrets, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, unquote, urlsplit

DATA = json.loads(Path(__file__).with_name('data.json').read_text('utf-8'))
ALL, MOVIES = DATA['movies'], {m['slug']: m for m in DATA['movies']}
JSON, HTML = 'application/json; charset=utf-8', 'text/html; charset=utf-8'
LOCK, ROUTES = threading.Lock(), []  # LOCK: a device code's token is issued once
CODES, TOKENS, FILES = {}, {}, {}  # device_code -> code; token -> (email, expiry); email -> {id: file}


class Reply(Exception):  # raise Reply(status, body[, content type]) to answer; dicts go out as JSON
    pass


def err(status, error):
    return Reply(status, {'error': error})


def page(text):
    return Reply(200, '<!doctype html><meta charset="utf-8">' + text, HTML)


def route(spec):  # registers a handler for "METHOD /path-regex"; groups become arguments
    return lambda fn: ROUTES.append((*spec.split(), fn)) or fn


def args(text):
    return {k: v[-1] for k, v in parse_qs(text, keep_blank_values=True).items()}


def png(seed):  # a 1x1 PNG, its colour derived from the name
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rgb = zlib.crc32(seed.encode()).to_bytes(4, 'big')[:3]
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 1, 1, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b'\x00' + rgb)) + chunk(b'IEND', b''))


def multipart(body, ctype):  # part contents; CRLF or LF; part headers end at a blank line
    m, parts = re.search(r'boundary="?([^";]+)', ctype), []
    for chunk in body.split(b'--' + m[1].encode())[1:] if m else []:
        head = re.match(rb'[ \t]*\r?\n(?:[^\r\n]+\r?\n)*\r?\n', chunk)
        if chunk.startswith(b'--') or not head:
            break
        parts.append(re.sub(rb'\r?\n\Z', b'', chunk[head.end():]))
    return parts


# ---- movie catalogue ----
def card(r, m, keys=('name', 'slug', 'origin_name', 'thumb_url', 'poster_url', 'year')):
    return {k: r.base + m[k] if k.endswith('_url') else m[k] for k in keys}


def listing(r, movies):
    size, p = DATA['page_size'], r.q.get('page', '')
    n = int(p) if p.isdecimal() and int(p) > 0 else 1
    return {'status': 'success', 'items': [card(r, m) for m in movies[(n - 1) * size:n * size]],
            'pagination': {'totalItems': len(movies), 'totalItemsPerPage': size,
                           'currentPage': n, 'totalPages': -(-len(movies) // size)}}


@route('GET /api/films/phim-moi-cap-nhat')
def latest(r):
    return listing(r, ALL)


@route('GET /api/films/(danh-sach|the-loai|quoc-gia|nam-phat-hanh)/([^/]+)')
def filtered(r, kind, value):
    field = {'danh-sach': 'lists', 'the-loai': 'genres', 'quoc-gia': 'countries'}.get(kind)
    return listing(r, [m for m in ALL if (value in m[field] if field else str(m['year']) == value)])


@route('GET /api/films/search')
def search(r):
    kw = r.q.get('keyword', '').strip().casefold()
    return listing(r, [m for m in ALL if kw in m['name'].casefold() or kw in m['origin_name'].casefold()])


@route('GET /api/film/([^/]+)')
def detail(r, slug):
    if not (m := MOVIES.get(slug)):
        raise Reply(404, {'status': 'error', 'message': 'Movie not found'})
    movie = card(r, m, [k for k in m if k not in ('lists', 'genres', 'countries', 'shape', 'servers')])
    movie['category'] = {'1': {'group': {'name': 'Thể loại'}, 'list': [{'name': g} for g in m['genres']]}}
    movie['country'] = [{'name': c} for c in m['countries']]
    inside = m['shape'] == 'movie_items'  # else "root_server_data"
    items, embed, m3u8 = ('items', 'embed', 'm3u8') if inside else ('server_data', 'link_embed', 'link_m3u8')
    servers = [{'server_name': s['server_name'], items: [
        {'name': e['name'], 'slug': e['slug'], embed: f"{r.base}/embed/{slug}/{e['slug']}",
         m3u8: f"{r.base}/stream/{slug}/{e['slug']}.m3u8"} for e in s['episodes']]} for s in m['servers']]
    reply = {'status': 'success', 'movie': movie}
    (movie if inside else reply)['episodes'] = servers
    return reply


def episode(slug, ep):
    m = MOVIES.get(slug, {'servers': []})
    for e in (e for s in m['servers'] for e in s['episodes'] if e['slug'] == ep):
        return m, e
    raise err(404, 'not found')


@route('GET /embed/([^/]+)/([^/]+)')
def embed(r, slug, ep):
    m, e = episode(slug, ep)
    title = html.escape(f"{m['name']} - {e['name']}")
    raise page(f'<title>{title}</title><h1>{title}</h1><video controls autoplay width="100%">'
               f'<source src="{r.base}/stream/{slug}/{ep}.m3u8" type="application/vnd.apple.mpegurl"></video>')


@route(r'GET /stream/([^/]+)/([^/]+)\.m3u8')
def stream(r, slug, ep):
    m, _ = episode(slug, ep)
    segs = ''.join(f'#EXTINF:10.0,\n{ep}-{i}.ts\n' for i in range(1 if m['type'] == 'single' else 2))
    raise Reply(200, '#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n'
                     f'#EXT-X-PLAYLIST-TYPE:VOD\n{segs}#EXT-X-ENDLIST\n', 'application/vnd.apple.mpegurl')


@route(r'GET /img/([^/]+)\.png')
def image(r, name):
    raise Reply(200, png(name), 'image/png')


@route(r'GET /update\.json')
def update(r):
    return dict(DATA['update'], url=r.base + DATA['update']['url'])


# ---- Google device flow and userinfo ----
@route('POST /device/code')
def device_code(r):
    dev, code = DATA['device'], secrets.token_urlsafe(32)
    user = '-'.join(''.join(secrets.choice('BCDFGHJKLMNPQRSTVWXZ') for _ in range(4)) for _ in range(2))
    CODES[code] = {'user_code': user, 'expires': time.time() + dev['expires_in'],
                   'state': 'pending', 'scope': r.form.get('scope', '')}
    return {'device_code': code, 'user_code': user, 'verification_url': r.base + '/device',
            'expires_in': dev['expires_in'], 'interval': dev['interval']}


@route('GET /device')
def device_page(r):
    raise page(f'<title>Device</title><form method="post">Code <input name="user_code" '
               f'value="{html.escape(r.q.get("user_code", ""))}"> Email <input name="email"> '
               '<button name="action" value="approve">Approve</button> '
               '<button name="action" value="deny">Deny</button></form>')


@route('POST /device')
def device_answer(r):
    user = r.form.get('user_code', '').strip().upper()
    email = r.form.get('email', '').strip() or 'tester@example.com'
    state = 'denied' if r.form.get('action') == 'deny' else 'approved'
    if not (c := next((c for c in list(CODES.values()) if c['user_code'] == user), None)):
        raise Reply(404, 'Unknown code', 'text/plain; charset=utf-8')
    c.update(state=state, email=email)
    raise page(f'<p>{html.escape(f"{user}: {state} for {email}")}</p>')


@route('POST /token')
def token(r):
    with LOCK:
        if not (c := CODES.get(r.form.get('device_code'))):
            raise err(400, 'invalid_grant')
        if time.time() > c['expires']:
            raise err(400, 'expired_token')
        if c['state'] != 'approved':
            raise err(428, 'authorization_pending') if c['state'] == 'pending' else err(403, 'access_denied')
        del CODES[r.form['device_code']]  # a code's token is issued once
        TOKENS[tok := secrets.token_urlsafe(32)] = (c['email'], time.time() + 3599)
    return {'access_token': tok, 'expires_in': 3599, 'token_type': 'Bearer', 'scope': c['scope']}


def user(r):  # the email bound to the Bearer token, else 401
    auth = r.headers.get('Authorization', '')
    email, expiry = TOKENS.get(auth[7:].strip() if auth[:7].lower() == 'bearer ' else '', ('', 0))
    if expiry < time.time():
        raise err(401, 'invalid_token')
    return email


@route('GET /oauth2/v[23]/userinfo')
def userinfo(r):
    email = user(r)
    return {'sub': str(10 ** 20 + zlib.crc32(email.encode())), 'email': email,
            'name': email.split('@')[0].title()}


# ---- Google Drive (per-user files in memory) ----
def upload(r):  # (metadata, content) of a multipart or a plain media body
    ctype = r.headers.get('Content-Type', '')
    if 'multipart' not in ctype:
        return {}, r.body
    parts = multipart(r.body, ctype) + [b'', b'']
    try:
        return json.loads(parts[0] or '{}'), parts[1]
    except ValueError:
        raise err(400, 'bad metadata')


def file(r, fid):
    if not (f := FILES.get(user(r), {}).get(fid)):
        raise err(404, 'not found')
    return f


@route('GET /drive/v3/files')
def drive_list(r):
    email, q = user(r), r.q.get('q', '')
    name = (m := re.search(r"name\s*=\s*'((?:[^'\\]|\\.)*)'", q)) and re.sub(r'\\(.)', r'\1', m[1])
    mine = list(FILES.get(email, {}).values())
    return {'files': [{'id': f['id'], 'name': f['name']} for f in mine if name in (None, f['name'])]}


@route('POST /upload/drive/v3/files')
def drive_create(r):
    email, (meta, data) = user(r), upload(r)
    f = {'id': secrets.token_urlsafe(24), 'name': meta.get('name', 'Untitled'), 'data': data}
    FILES.setdefault(email, {})[f['id']] = f
    return {'id': f['id'], 'name': f['name']}


@route('PATCH /upload/drive/v3/files/([^/]+)')
def drive_update(r, fid):
    f, (meta, data) = file(r, fid), upload(r)
    f.update(data=data, name=meta.get('name', f['name']))
    return {'id': f['id'], 'name': f['name']}


@route('GET /drive/v3/files/([^/]+)')
def drive_get(r, fid):
    f = file(r, fid)
    if r.q.get('alt') == 'media':
        raise Reply(200, f['data'], 'application/json')
    return {'id': f['id'], 'name': f['name']}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, *args):  # quiet
        pass

    def do_GET(self):
        url = urlsplit(self.path)
        self.q, self.body = args(url.query), self.rfile.read(int(self.headers.get('Content-Length') or 0))
        self.form = args(self.body.decode('utf-8', 'replace'))
        self.base = 'http://' + self.headers.get('Host', f'127.0.0.1:{self.server.server_port}')
        path = unquote(url.path).rstrip('/') or '/'
        try:
            for verb, pattern, fn in ROUTES:
                if verb == self.command and (m := re.fullmatch(pattern, path)):
                    status, body, ctype = 200, fn(self, *m.groups()), JSON
                    break
            else:
                raise err(404, 'not found')
        except Reply as reply:
            status, body, ctype = (*reply.args, JSON)[:3]
        body = json.dumps(body, ensure_ascii=False) if ctype == JSON else body
        body = body.encode() if isinstance(body, str) else body
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_POST = do_PATCH = do_GET


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print(f'PORT {server.server_port}', flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
