#!/usr/bin/env python3
"""Stand-in for AppTransito's web API, run on this machine: every call the app makes, served from
the seed data in seed.json beside this file, with state kept while it runs (devices, notification
switches, citas and their hours). It answers {"errorj", "mensaje", "results"} as the app reads it,
rewrites the seed's "img/..." and "docs/..." links into its own address, draws each image as a
plain coloured PNG and prints one line per request with its fields.

    python3 stubs/server.py [port]        (default 8080; the app's base URL is -Dapi.url)
"""
import hashlib
import json
import os
import re
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE = 20
lock = threading.Lock()
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8") as f:
    db = json.load(f)
db["dispositivos"] = {}
hours = [{"id": str(n), "dia": dia, "hora": hora}
         for n, (dia, hora) in enumerate(((d, h) for d, hs in sorted(db["horarios"].items()) for h in hs), 1)]


def ok(results):
    return 200, {"errorj": False, "mensaje": "", "results": results}


def error(mensaje, results=()):
    return 200, {"errorj": True, "mensaje": mensaje, "results": list(results)}


def find(items, key, value):
    return next((i for i in items if i.get(key) == value), None)


def evento(e):
    lugar = find(db["lugares"], "id", e["lugar_id"])
    out = {k: v for k, v in e.items() if k not in ("lugar_id", "imagenes")}
    out["lugar"] = {k: lugar[k] for k in ("id", "nombre", "descripcion")}
    return out


def taken(hour):
    return any(c["dia"] == hour["dia"] and c["hora"] == hour["hora"] and c["estatus_id"] == "1" for c in db["citas"])


def cita(c):
    out = dict(c)
    out["tramite"] = find(db["tipos"], "id", c["tipo_id"])["nombre"]
    return out


def handle(method, path, q):
    if method == "GET" and path == "galeria":
        return ok([{"url": u} for u in db["slider"]]) if db["slider"] else error("Sin imágenes")
    if method == "POST" and path == "galeria":
        e = find(db["eventos"], "id", q.get("id"))
        if e is None:
            return error("Evento no encontrado")
        if not e["imagenes"]:
            return error("El evento no tiene imágenes", [{"url": e["url"]}])
        return ok([{"url": u} for u in e["imagenes"]])
    if method == "GET" and path == "cartelera":
        return ok([evento(e) for e in db["eventos"]]) if db["eventos"] else error("No hay eventos en cartelera")
    if method == "POST" and path == "api/evento":
        e = find(db["eventos"], "id", q.get("id"))
        return ok([evento(e)]) if e else error("Evento no encontrado")
    if method == "POST" and path == "api/registro":
        if not q.get("id_celular") or not q.get("token"):
            return error("Faltan el dispositivo o su token")
        device = db["dispositivos"].setdefault(q["id_celular"], {"notificacion": "1"})
        device.update(token=q["token"], app_id=q.get("app_id"), version=q.get("version"))
        return ok([])
    if method == "POST" and path == "api/notificaciones/status":
        if not q.get("id_celular") or q.get("status") not in ("0", "1"):
            return error("Datos incompletos")
        db["dispositivos"].setdefault(q["id_celular"], {})["notificacion"] = q["status"]
        return ok([])
    if method == "GET" and path == "api/notificaciones":
        return ok(db["notificaciones"])
    m = re.fullmatch(r"api/notificacion/([^/]+)", path)
    if method == "GET" and m:
        n = find(db["notificaciones"], "id", m.group(1))
        return ok([n]) if n else error("Notificación no encontrada")
    if method == "GET" and path == "api/funcionarios":
        return ok(db["funcionarios"])
    if method == "GET" and path == "api/tramites":
        return ok(db["tramites"])
    m = re.fullmatch(r"api/tramites/([^/]+)/centros", path)
    if method == "GET" and m:
        if not find(db["tramites"], "id", m.group(1)):
            return error("Trámite no encontrado")
        return ok([c for c in db["centros"] if c["tramite_id"] == m.group(1)])
    if method == "GET" and path == "api/lugares":
        lugares = []
        for lugar in db["lugares"]:
            fechas = sorted({e["fecha"][:10] for e in db["eventos"] if e["lugar_id"] == lugar["id"]})
            lugares.append(dict(lugar, fechas=[{"fecha": f} for f in fechas]))
        return ok(lugares)
    if method == "POST" and path == "api/galerias":
        tipo, page = q.get("tipo", ""), int(q.get("page") or 1)
        total = db["galerias"].get(tipo, 0)
        numbers = range((page - 1) * PAGE + 1, min(page * PAGE, total) + 1)
        if page < 1 or not numbers:
            return error("No hay más imágenes")
        return ok([{"id": str(n), "url": "img/%s-%d.png" % (tipo, n), "thumbnail": "img/%s-%d-t.png" % (tipo, n)}
                   for n in numbers])
    if method == "POST" and path == "index.php/Agendas/getAgendasEvento2":
        texto = q.get("evento", "").strip().lower()
        found = [a for a in db["agendas"] if texto in a["evento"].lower()]
        return ok(found) if found else error("No se encontraron eventos")
    if method == "GET" and path == "api/trans/citas":
        return ok([cita(c) for c in db["citas"]])
    if method == "GET" and path == "api/trans/tipos":
        return ok(db["tipos"])
    if method == "GET" and path == "api/trans/dias":
        dias = sorted({h["dia"] for h in hours if not taken(h)})
        return ok([{"dia": d} for d in dias]) if dias else error("No hay días disponibles")
    if method == "POST" and path == "api/trans/horas":
        free = [h for h in hours if h["dia"] == q.get("dia") and not taken(h)]
        return ok(free) if free else error("No hay horas disponibles")
    if method == "POST" and path == "api/trans/citas":
        fields = ("nombres", "apellidos", "email", "telefono")
        if not all(q.get(k) for k in fields) or not find(db["tipos"], "id", q.get("tipo_id")):
            return 400, error("Datos incompletos")[1]
        hour = find(hours, "id", q.get("hora_id"))
        if hour is None or taken(hour):
            return 409, error("El horario ya no está disponible")[1]
        new = {k: q[k] for k in fields}
        new.update(id=str(max(int(c["id"]) for c in db["citas"]) + 1 if db["citas"] else 1),
                   tipo_id=q["tipo_id"], dia=hour["dia"], hora=hour["hora"], estatus_id="1")
        db["citas"].append(new)
        return ok([cita(new)])
    m = re.fullmatch(r"api/trans/citas/([^/]+)", path)
    if method == "PUT" and m:
        c = find(db["citas"], "id", m.group(1))
        if c is None:
            return 404, error("Cita no encontrada")[1]
        c.update({k: q[k] for k in ("nombres", "apellidos", "email", "telefono") if q.get(k)})
        return ok([cita(c)])
    return 404, error("No existe " + path)[1]


def png(name):
    """A 64x64 PNG in one colour taken from the name."""
    r, g, b = hashlib.md5(name.encode()).digest()[:3]
    raw = (b"\x00" + bytes((r, g, b)) * 64) * 64

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 64, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def serve(self):
        url = urlparse(self.path)
        path = url.path.strip("/")
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        q = {k: v[0] for k, v in parse_qs(url.query + "&" + body, keep_blank_values=True).items()}
        with lock:
            print(self.command, "/" + path, json.dumps(q, ensure_ascii=False), flush=True)
        base = "http://%s/" % self.headers.get("Host", "localhost")
        if self.command == "GET" and path.startswith("img/"):
            return self.send(200, "image/png", png(path))
        m = re.fullmatch(r"docs/requisitos/([^/]+)", path)
        if self.command == "GET" and m and find(db["tramites"], "id", m.group(1)):
            t = find(db["tramites"], "id", m.group(1))
            items = "".join("<li>%s</li>" % r for r in t["requisitos"].split("/enter/"))
            return self.send(200, "text/html; charset=utf-8",
                             ("<h1>%s</h1><ul>%s</ul>" % (t["tramite"], items)).encode())
        with lock:
            status, reply = handle(self.command, path, q)
            text = json.dumps(reply, ensure_ascii=False)
        text = re.sub(r'"((?:img|docs)/[^"]*)"', lambda m: '"%s%s"' % (base, m.group(1)), text)
        self.send(status, "application/json; charset=utf-8", text.encode())

    def send(self, status, kind, data):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = serve

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("stand-in API on http://localhost:%d/" % port, flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
